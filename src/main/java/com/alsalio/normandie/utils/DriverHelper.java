/*
 * Holds constants for driver distance, verification state and pass type, and sorts a driver list
 * in place. The order puts online drivers first, then ranks by verification state, then by the
 * first pinyin letter of the name. sort swaps any pair that compareTo marks as out of order.
 */
package com.alsalio.normandie.utils;

import com.alsalio.android.user.util.PinyinUtil;
import com.alsalio.normandie.database.DriverEntity;

import java.util.List;

public class DriverHelper {

    /**
     * 距离类型：同城
     */
    public static final int DISTANCE_TYPE_LOCAL = 0x00;

    /**
     * 距离类型：异地
     */
    public static final int DISTANCE_TYPE_LONG = 0x01;

    /**
     * 证件未认证
     */
    public static final int STATE_UNVERIFIED = 0x00;

    /**
     * 已经完成证件认证，可接单
     */
    public static final int STATE_VERIFIED = 0x01;

    /**
     * 需要重新认证
     */
    public static final int STATE_NEED_VERIFIED = 0x02;

    /**
     * 认证失败
     */
    public static final int STATE_VERIFY_FAILED = 0x03;

    /**
     * 不同状态排序规则
     */
    private static final int[] CAR_STATE_SORTS = {0, 2, 1, 3};

    /**
     * 司机准入类型
     */
    public static final String[] PASS_TYPES = {"无", "邮政通", "绿通", "全市通", "三环通","江南通","江北通"};


    /**
     * 排序规则：在线的在前面，在线状态相同时按CAR_STATE_SORTS排列认证状态，认证状态相同时按首字母排序.
     */
    public static void sort(List<DriverEntity> driverEntities) {

        // For each position i, any later entry that compareTo puts ahead is swapped in, so
        // position i ends up holding the entry that goes first among those left. This takes O(n
        // squared) comparisons.
        int size = driverEntities.size();
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {

                DriverEntity source1 = driverEntities.get(i);
                DriverEntity source2 = driverEntities.get(j);

                int rs = compareTo(source1, source2);

                if (rs < 0) {
                    driverEntities.set(i, source2);
                    driverEntities.set(j, source1);
                }
            }
        }
    }

    /**
     * Returns a negative value when source2 should come before source1; otherwise the order is
     * kept. If exactly one driver is online, the result is 1 when source1 is the online one and -1
     * otherwise. Example: both online, same state, with source2's name starting with A and
     * source1's with Z, gives 'A' minus 'Z', which is -25, so they swap.
     */
    private static int compareTo(DriverEntity source1, DriverEntity source2) {

        int i = 1;

        if (source1.getIsOnline() != source2.getIsOnline()) { //在线优先
            i = source1.getIsOnline() ? 1 : -1;
        } else {

            final int carState = source1.getCarState();
            // Ranks come from CAR_STATE_SORTS by car state: state 0 ranks 0, state 2 ranks 1,
            // state 1 ranks 2 and state 3 ranks 3. Unverified drivers therefore come first and
            // verified ones third, and a car state outside 0 to 3 makes this lookup throw.
            final int targetSort = CAR_STATE_SORTS[source2.getCarState()];
            final int orignSort = CAR_STATE_SORTS[carState];

            if (targetSort < orignSort) {
                i = -1;
            } else {
                if (source2.getCarState() == carState) {

                    Character character1 = PinyinUtil.getFirstLetter(source2.getDriverName());
                    Character character2 = PinyinUtil.getFirstLetter(source1.getDriverName());
                    // 有首字母的排在没有首字母的前面
                    if (character1 != null || character2 == null) {
                        // A named source2 against an unnamed source1 gives -1, and both unnamed
                        // give 0. An unnamed source2 against a named source1 skips this branch and
                        // keeps the default 1.
                        i = (character1 != null && character2 == null) ? -1
                                : (character1 == null && character2 == null) ? 0 : character1.compareTo(character2);
                    }
                }
            }
        }

        return i;
    }
}
