/*
 * Shortens Chinese address strings by removing a leading country name and the province or city
 * prefix of one of seven supported cities. It also finds which known district name an address
 * contains. Prefixes are tested with literal startsWith and removed with replaceFirst, and these
 * patterns contain no regex special characters. filterWithCorrectVoice also swaps three district
 * names for homophones. Every method is static and keeps no state.
 */
package com.alsalio.normandie.utils;

/** 地址过滤类  */
public class AddressFilter {

    /**
     * Per-city district tables, searched here only by getDistrictStr.
     */
    public static String[] WU_HAN = new String[]{"江岸", "江汉", "硚口", "汉阳", "武昌", "洪山", "青山", "东西湖", "蔡甸", "江夏", "黄陂", "新洲" , "汉南"};
    public static String[] HANG_ZHOU = new String[]{"上城", "下城", "西湖", "江干", "拱墅", "滨江", "萧山", "余杭", "临安", "富阳", "建德", "桐庐", "淳安"};
    public static String[] ZHENG_ZHOU = new String[]{"二七", "中原", "管城", "金水", "上街", "惠济", "巩义", "新密", "新郑", "登封", "荥阳", "中牟"};
    public static String[] CHANG_SHA = new String[]{"芙蓉", "天心", "开福", "岳麓", "雨花", "长沙县", "浏阳", "望城", "宁乡"};
    /**
     * 西湖 also appears in HANG_ZHOU, which getDistrictStr checks first, though the returned string
     * is the same either way.
     */
    public static String[] NAN_CHANG = new String[]{"东湖", "西湖", "青云谱", "湾里", "南昌县", "新建", "进贤", "安义"};
    public static String[] CHEN_DU = new String[]{"锦江", "青羊", "金牛", "武侯", "成华", "龙泉驿", "青白江", "新都", "温江", "都江堰", "彭州", "邛崃", "崇州", "金堂", "双流", "郫县", "大邑", "蒲江", "新津"};
    public static String[] XI_AN = new String[]{"新城", "碑林", "莲湖", "雁塔", "未央", "灞桥", "阎良", "临潼", "长安", "周至", "蓝田", "户县", "高陵"};

    /**
     * 过滤目标字符串中的省市信息
     * @param target
     * @return
     */
    public static String filter(String target){
        // A null input becomes an empty string. Inputs shorter than 11 characters come back
        // unchanged, so short strings never lose their prefixes.
        if(target==null)target="";
        else if(target.length()<11)return target;
        else{
            // The country prefix is removed first so that the province and city tests below see
            // the start of the remaining text.
            if(target.startsWith("中国"))
                target = target.replaceFirst("中国","");
            // Only the first matching branch runs, and it also removes the first occurrence of the
            // city name wherever it appears. For example, 湖北省武汉市洪山区珞喻路 (12 characters) becomes
            // 洪山区珞喻路.
            if(target.startsWith("湖北省")||target.startsWith("武汉市")){
                target = target.replaceFirst("湖北省","").replaceFirst("武汉市","");
            }else if(target.startsWith("河南省")||target.startsWith("郑州市")){
                target = target.replaceFirst("河南省","").replaceFirst("郑州市","");
            }else if(target.startsWith("浙江省")||target.startsWith("杭州市")){
                target = target.replaceFirst("浙江省","").replaceFirst("杭州市","");
            }else if(target.startsWith("湖南省")||target.startsWith("长沙市")){
                target = target.replaceFirst("湖南省","").replaceFirst("长沙市","");
            }else if(target.startsWith("江西省")||target.startsWith("南昌市")){
                    target = target.replaceFirst("江西省","").replaceFirst("南昌市","");
            }else if(target.startsWith("四川省")||target.startsWith("成都市")){
                target = target.replaceFirst("四川省","").replaceFirst("成都市","");
            }else if(target.startsWith("陕西省")||target.startsWith("西安市")){
                target = target.replaceFirst("陕西省","").replaceFirst("西安市","");
            }
        }
        return target;
    }

    /**
     * 过滤目标字符串中的省市信息,并把易读错的地名替换为同音字
     * @param target
     * @return
     */
    public static String filterWithCorrectVoice(String target){
        if(target==null){
            target="";
        }else if(target.length()<11){
            // Short strings skip prefix removal but still get the homophone swaps.
            if(target.contains("黄陂")||target.contains("荥阳")||target.contains("中牟")){
                target = target.replace("黄陂","黄皮").replace("荥阳","型阳").replace("中牟","中谋");
            }
        }else{
            // Unlike filter, replace removes every occurrence of the country name, not just the
            // first.
            if(target.startsWith("中国"))
                target = target.replace("中国","");
            // Containing 黄陂 also selects the Hubei branch, and 荥阳 or 中牟 the Henan branch, so the
            // swap happens even without a province prefix. Because only one branch runs, a name
            // belonging to the other branch stays as it is.
            if(target.startsWith("湖北省")||target.startsWith("武汉市")||target.contains("黄陂")){
                target = target.replaceFirst("湖北省","").replaceFirst("武汉市","").replace("黄陂","黄皮");
            }else if(target.startsWith("河南省")||target.startsWith("郑州市")||target.contains("荥阳")||target.contains("中牟")){
                target = target.replaceFirst("河南省","").replaceFirst("郑州市","").replace("荥阳","型阳").replace("中牟","中谋");
            }else if(target.startsWith("浙江省")||target.startsWith("杭州市")){
                target = target.replaceFirst("浙江省","").replaceFirst("杭州市","");
            }else if(target.startsWith("湖南省")||target.startsWith("长沙市")){
                target = target.replaceFirst("湖南省","").replaceFirst("长沙市","");
            }else if(target.startsWith("江西省")||target.startsWith("南昌市")){
                target = target.replaceFirst("江西省","").replaceFirst("南昌市","");
            }else if(target.startsWith("四川省")||target.startsWith("成都市")){
                target = target.replaceFirst("四川省","").replaceFirst("成都市","");
            }else if(target.startsWith("陕西省")||target.startsWith("西安市")){
                target = target.replaceFirst("陕西省","").replaceFirst("西安市","");
            }
        }
        return target;
    }

    /**
     * 获取区
     * @param address
     * @return
     */
    public static String getDistrictStr(String address) {
        // Cities are checked in this order, with Chengdu last, and each table in array order. The
        // first table entry found anywhere as a substring wins, even if another entry appears
        // earlier in the address. For 武汉市洪山区, the Wuhan loop reaches 洪山 and returns it. A null
        // address throws NullPointerException.
        for(int i=0;i<WU_HAN.length;i++){
            if(address.contains(WU_HAN[i]))return WU_HAN[i];
        }
        for(int i=0;i<HANG_ZHOU.length;i++){
            if(address.contains(HANG_ZHOU[i]))return HANG_ZHOU[i];
        }
        for(int i=0;i<ZHENG_ZHOU.length;i++){
            if(address.contains(ZHENG_ZHOU[i]))return ZHENG_ZHOU[i];
        }
        for(int i=0;i<CHANG_SHA.length;i++){
            if(address.contains(CHANG_SHA[i]))return CHANG_SHA[i];
        }
        for(int i=0;i<NAN_CHANG.length;i++){
            if(address.contains(NAN_CHANG[i]))return NAN_CHANG[i];
        }
        for(int i=0;i<XI_AN.length;i++){
            if(address.contains(XI_AN[i]))return XI_AN[i];
        }
        for(int i=0;i<CHEN_DU.length;i++){
            if(address.contains(CHEN_DU[i]))return CHEN_DU[i];
        }
        // Returned when no table contains a district found in the address.
        return null;
    }

}
