/*
 * Null-tolerant emptiness checks and fixed-size splitting of lists.
 */
package com.qq.gdt.action.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static <T> List<List<T>> partition(List<T> list, int partitionSize) {
        List<List<T>> result = new ArrayList<>();
        int offset = 0;
        // The offset counts chunks, not elements; for example, size 5 with partitionSize 2 gives
        // [0,2), [2,4), [4,5). The chunks are subList views backed by the source list, and
        // partitionSize must be positive.
        while (offset * partitionSize < list.size()) {
            int start = offset * partitionSize;
            int end = Math.min(start + partitionSize, list.size());
            result.add(list.subList(start, end));
            offset++;
        }
        return result;
    }

}
