package com.alsalio.android.user.util;

/**
 * Description:消息模板信息
 *
 */
public final class MessageTemplateUtil {
    /**
     * Prefix shared with the href built by both bindInfoWrap(opid, ...) and bindLocalContactWrap,
     * where replaceBindInfoWrap looks for it; the literal in those formats must stay the same.
     */
    public static final String BIND_DETAIL_URL = "bind_detail_";

    /**
     * 包装订单号
     * @param orderid 订单号id
     * @param orderNumber 订单号
     * @return 返回.
     */
   public static String OrderNumberWrap(String orderid, String orderNumber){
        // orderid becomes the link target after "orderid:", and orderNumber is the visible text;
        // both are inserted exactly as passed.
        return String.format("<a href='orderid:%s'>%s</a>",orderid,orderNumber);
   }

    /**
     * 包装手机号
     * @param phoneNumber 手机号
     * @return 返回
     */
    public static String phoneNumberWrap(String phoneNumber){
            return String.format("<a href='phoneNumber:%s'>%s</a>",phoneNumber,phoneNumber);
    }

    /**
     * 组队信息包装
     * @param groupInfoStr 组队显示信息
     * @param groupInfo 组队详细信息
     * @return 返回
     */
    public static String groupInfoWrap(String groupInfoStr, String groupInfo){
        //组队显示信息 组队详细信息
        return String.format("<a href='groupinfo:%s'>%s</a>",groupInfo,groupInfoStr);
    }

    /**
     * 捆绑详情信息包装
     * @param supplyInfoStr 捆绑显示信息
     * @param supplyInfo 捆绑详细信息
     * @return 返回
     */
    public static String bindInfoWrap(String supplyInfoStr, String supplyInfo){
        //捆绑显示信息 捆绑详细信息
        return String.format("<a href='bid:%s'>%s</a>", supplyInfo, supplyInfoStr);
    }

    /**
     * 捆绑通用信息包装
     * @param opid 捆绑id
     * @param supplyInfo 捆绑消息
     * @param showStr 显示信息
     * @return
     */
    public static String bindInfoWrap(String opid, String supplyInfo, String showStr){
          return String.format("<a href=bind_detail_%s:%s>%s</a>",opid,supplyInfo, showStr);
    }

    /**
     * 通讯录绑定收索结果包装
     * @param phoneNumber  号码
     * @param localContactName 本地名字
     * @param showStr      显示
     * @return
     */
    public static String bindLocalContactWrap(String phoneNumber, String localContactName, String showStr){
        return String.format("<a href=bind_detail_%s:%s>%s</a>",phoneNumber, localContactName, showStr);
    }

    /**
     * 替换显示字符串
     * @param spanStr 钻展字符串
     * @param newshowStr 新的显示字符串
     * @return 返回.
     */
    public static String replaceBindInfoWrap(String spanStr, String newshowStr){
        // The text between the prefix and the next ':' is swapped out, so despite its name
        // newshowStr replaces the id, not the link text. For example, "<a
        // href=bind_detail_12:x>y</a>" with "34" gives "<a href=bind_detail_34:x>y</a>".
        int ps = spanStr.indexOf(BIND_DETAIL_URL);
        // A prefix at index 0, or no prefix at all, leaves the string unchanged.
        if(ps > 0){
            ps += BIND_DETAIL_URL.length();
            // A ':' must follow the prefix; otherwise se is -1 and substring throws.
            int se= spanStr.indexOf(":", ps);
            spanStr = spanStr.substring(0, ps) + newshowStr +spanStr.substring(se);
        }
        return spanStr;
    }
}
