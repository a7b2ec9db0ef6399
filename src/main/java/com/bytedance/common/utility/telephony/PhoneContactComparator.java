/*
 * Orders phone contacts by their number string, putting null contacts after non-null ones.
 */
package com.bytedance.common.utility.telephony;

import java.util.Comparator;

public final class PhoneContactComparator
  implements Comparator<PhoneNumbers.PhoneContact>
{
  public int compareContacts(PhoneNumbers.PhoneContact paramPhoneContact1, PhoneNumbers.PhoneContact paramPhoneContact2)
  {
    int i;
    // A non-null contact must carry a non-null number, since it is dereferenced for compareTo. The
    // order is lexicographic, so "138" sorts before "15".
    if (paramPhoneContact1 == null)
      i = 1;
    else if (paramPhoneContact2 == null)
      i = -1;
    else
      i = paramPhoneContact1.number.compareTo(paramPhoneContact2.number);
    return i;
  }

  @Override
  public int compare(PhoneNumbers.PhoneContact paramPhoneContact1, PhoneNumbers.PhoneContact paramPhoneContact2)
  {
    return compareContacts(paramPhoneContact1, paramPhoneContact2);
  }
}
