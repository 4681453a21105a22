/*
 * Builds one page of intercity line list items from a map of parsed response parts: an optional
 * price entry, the line list, yellow-page ads, and the start and end city names. The size of the
 * already loaded list marks whether this is the first page, which decides the flags passed to the
 * parse helpers. The new items are returned for the caller to append.
 */
package com.alsalio.normandie.utils;

import com.alsalio.normandie.entity.BaseInterCityLineEntity;
import com.alsalio.normandie.entity.InterCityLineEntity;
import com.alsalio.normandie.entity.InterCityLineKHYEntity;
import com.alsalio.normandie.entity.LongHoalAdvEntity;
import com.alsalio.odin.bridge.dedicated.dto.YellowPagesIndexDTO;
import com.alsalio.odin.bridge.dedicated.dto.response.SpecialLineExtraDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已选各个专线列表工具类.
 */
public class InterCitySelectUtil {

    /**
     * A null map gives an empty list. Otherwise the already loaded list must not be null, since
     * its size is read. The keys read are priceList, specialLine, yellowPages, sourceCity and
     * targetCity.
     */
    public static List<BaseInterCityLineEntity> parseToInterCityList(HashMap<String, Object> mDtoHashMap,
                                                                     List<BaseInterCityLineEntity> interCityLineEntityList) {

        List<BaseInterCityLineEntity> baseInterCityLineEntityList;
        if (mDtoHashMap == null) {
            baseInterCityLineEntityList = new ArrayList<>();
        } else {
            int size = interCityLineEntityList.size();
            baseInterCityLineEntityList = new ArrayList<>();
            final SpecialLineExtraDTO sp = (SpecialLineExtraDTO) mDtoHashMap.get("priceList");
            final List<Object> interCityLineEntityObjectList = (List<Object>) mDtoHashMap.get("specialLine");
            final List<Object> longHoalAdvEntityObjectList = (List<Object>) mDtoHashMap.get("yellowPages");
            final String startAddress = (String) mDtoHashMap.get("sourceCity");
            final String endAddress = (String) mDtoHashMap.get("targetCity");

            // With a price entry, its item goes first and the lines follow, parsed with true only
            // on the first page. Without a price entry, the lines are parsed with false on every
            // page.
            if (sp != null) {
                baseInterCityLineEntityList.add(InterCityLineKHYEntity.parseToKHYSpecial(sp));
                if (interCityLineEntityObjectList != null && interCityLineEntityObjectList.size() != 0) {

                    if (size == 0) { //第一页
                        baseInterCityLineEntityList.addAll(InterCityLineEntity.parseInterCityLineEntityList(interCityLineEntityObjectList, true, startAddress, endAddress));
                    } else {
                        baseInterCityLineEntityList.addAll(InterCityLineEntity.parseInterCityLineEntityList(interCityLineEntityObjectList, false, startAddress, endAddress));
                    }
                }
            } else if (interCityLineEntityObjectList != null && interCityLineEntityObjectList.size() != 0) {
                baseInterCityLineEntityList.addAll(InterCityLineEntity.parseInterCityLineEntityList(interCityLineEntityObjectList, false, startAddress, endAddress));
            }

            //加上广告数据
            if (longHoalAdvEntityObjectList != null && longHoalAdvEntityObjectList.size() > 0) {
                for (int i = 0; i < longHoalAdvEntityObjectList.size(); i++) {
                    YellowPagesIndexDTO dto = (YellowPagesIndexDTO) longHoalAdvEntityObjectList.get(i);
                    // The first ad gets true on the first page, or on a later page when the last
                    // item already loaded has soureType 2. Every other ad gets false.
                    if (size == 0 && i == 0) {
                        baseInterCityLineEntityList.add(LongHoalAdvEntity.parseToLongHoalAdvSingle(dto, true));
                    } else if (size != 0 && interCityLineEntityList.get(size - 1).soureType == 2 && i == 0) {
                        baseInterCityLineEntityList.add(LongHoalAdvEntity.parseToLongHoalAdvSingle(dto, true));
                    } else {
                        baseInterCityLineEntityList.add(LongHoalAdvEntity.parseToLongHoalAdvSingle(dto, false));
                    }
                }
            }

            //如果是第一页，一共下来小于10个，证明最后已经没有更多的承运商记录了。
            if (size == 0 && baseInterCityLineEntityList.size() < 10 && !baseInterCityLineEntityList.isEmpty()) {
                // Example: a first page with a price item, 3 lines and 2 ads gives 6 items, fewer
                // than 10, so the last ad gets the no-more-carriers bottom text. Later pages never
                // set this text here.
                baseInterCityLineEntityList.get(baseInterCityLineEntityList.size() - 1).bottomText = "没有更多承运商了";
            }
        }

        return baseInterCityLineEntityList;
    }
}
