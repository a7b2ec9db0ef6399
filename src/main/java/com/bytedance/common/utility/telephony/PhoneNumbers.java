/*
 * Reads the device's line-one phone number, keeps it only if it matches the expected format, and
 * returns it encoded. extractNumber removes everything but digits and '+', then returns the
 * replacement from the first pattern that fully matches, or null. getPhoneNumber returns an empty
 * string whenever there is no number or no match.
 */
package com.bytedance.common.utility.telephony;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.NumberEncoder;
import com.bytedance.common.utility.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumbers
{
  public static Comparator<PhoneContact> comparator = new PhoneContactComparator();
  public static final Pattern nonDigitPattern = Pattern.compile("[^+0-9]");

  public static String getPhoneNumber(TelephonyManager paramTelephonyManager)
  {
    String line1Number = paramTelephonyManager.getLine1Number();
    String str;
    if (TextUtils.isEmpty(line1Number))
      str = "";
    else {
      List<Pair<Pattern, String>> patterns = new ArrayList<>();
      // Accepts an optional +86 prefix followed by 1 and ten more digits; the replacement $2 keeps
      // only the eleven-digit group, so "+86 138-0000-0000" becomes "13800000000".
      patterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
      String extracted = extractNumber(line1Number, patterns);
      if (TextUtils.isEmpty(extracted))
        str = "";
      else
        str = NumberEncoder.encode(extracted);
    }
    return str;
  }

  // Strips everything except digits and '+', then applies the first matching pattern's replacement.
  public static String extractNumber(String paramString, List<Pair<Pattern, String>> paramList)
  {
    // A null or empty pattern list or empty input gives null, which callers must treat the same as
    // no match.
    if ((paramList == null) || (paramList.size() == 0) || (StringUtils.isEmpty(paramString)))
      return null;
    String digits = nonDigitPattern.matcher(paramString).replaceAll("");
    Iterator<Pair<Pattern, String>> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      Pair<Pattern, String> localPair = localIterator.next();
      Matcher matcher = localPair.first.matcher(digits);
      if (matcher.matches())
        return matcher.replaceAll(localPair.second);
    }
    return null;
  }

  public static class PhoneContact
  {
    public String number;
    public List<String> numbers = new ArrayList();
  }
}
