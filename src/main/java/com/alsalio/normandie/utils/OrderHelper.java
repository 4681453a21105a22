/*
 * Utility methods that turn order data from three sources into the view-side OrderEntity, and read
 * delivery windows and flags from it. Database models are wrapped, API OrderInfo objects are
 * copied field by field, and list DTOs are copied into entities built around a fresh OrderModel,
 * with one address and one contact per address node. Delivery times are stored in seconds as the
 * window's end, with an interval in seconds before it; the time methods share a one-hour default
 * interval and two static formatters. The constant tables hold order modes, pay types and a tree
 * of car models for selection.
 */
package com.alsalio.normandie.utils;

import android.text.TextUtils;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.util.tree.TreeNode;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.InsureInfo;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.odin.bridge.order.dto.MyOrderIndexDTO;
import com.alsalio.service.order.bean.DriverInfo;
import com.alsalio.service.order.bean.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于处理order的类
 */
public class OrderHelper {


    /**
     * Side-door flag values: 0 for closed, 1 for open.
     */
    public static final int CLOSE_SIDE_DOOR = 0;
    public static final int OPEN_SIDE_DOOR = 1;

    /**
     * 线上支付
     */
    public static final int ONLINE_PAY = 1;
    /**
     * 线下支付
     */
    public static final int OFFLINE_PAY = 2;
    /**
     * Third pay-type code, after online (1) and offline (2).
     */
    public static final int BACKLINE_PAY = 3;


    /**
     * 整车
     */
    public static final int FULL_MODE = 1;
    /**
     * 零担
     */
    public static final int VACANT_MODE = 2;

    /**
     * 不限时间
     */
    public static final int DELIVER_TIME_TYPE_ANYTIME = 0;
    /**
     * 约定时间
     */
    public static final int DELIVER_TIME_TYPE_SOMEDAY = 1;

    /**
     * Has the same value, 1, as DELIVER_TIME_TYPE_SOMEDAY, so isDeliveryDay treats an agreed-time
     * order as a today-or-tomorrow order; 2 marks tomorrow.
     */
    public static final int DELIVER_TIME_TYPE_SOMEDAY_TODAY = 1;
    public static final int DELIVER_TIME_TYPE_SOMEDAY_TOMORROW = 2;

    /**
     * 订单模式
     */
    public static final String[] ORDER_MODES = new String[]{"整车", "零担"};

    /**
     * tms 订单支付方式
     */
    public static final String[] TMS_ORDER_MODES = new String[]{"现付", "到付", "月结", "回付"};

    /**
     * 支付方式
     */
    public static final String[] PAY_TYPES = new String[]{"线上支付", "线下到付", "回单结算"};
    /**
     * 车型信息
     */
    public static TreeNode[] CAR_MODES = new TreeNode[]{
            new TreeNode<>("大型面包车", new TreeNode[0]),
            new TreeNode<>("中型面包车", new TreeNode[]{new TreeNode("小依维柯", new CarInfo(4, 2)),
                    new TreeNode("金杯", new CarInfo(4, 2)),
                    new TreeNode("小全顺", new CarInfo(4, 2))}),
            new TreeNode<>("高栏小货车", new TreeNode[]{new TreeNode("4.2M高栏", new CarInfo(15, 5)),
                    new TreeNode("4.2M高栏 开侧门", new CarInfo(15, 5)),
                    new TreeNode("4.6M高栏", new CarInfo(15, 5)),
                    new TreeNode("4.6M高栏 开侧门", new CarInfo(15, 5)),
                    new TreeNode("5.2M高栏", new CarInfo(18, 5)),
                    new TreeNode("5.2M高栏 开侧门", new CarInfo(18, 5))}),
            new TreeNode<>("厢式小货车", new TreeNode[]{new TreeNode("4.2M厢式", new CarInfo(12, 5)),
                    new TreeNode("4.6M厢式", new CarInfo(12, 5)),
                    new TreeNode("5.2M厢式", new CarInfo(15, 5))}),
            new TreeNode<>("中巴车", new TreeNode[]{new TreeNode("中巴车", new CarInfo(12, 5))}),
            new TreeNode<>("小面包", new TreeNode[]{new TreeNode("微型面包车", new CarInfo(12, 5))})

    };

    /**
     * Both preset arrays hold four entries each.
     */
    public static final int[] VOLUME = new int[]{1, 3, 6, 9};
    public static final float[] WEIGHTS = new float[]{0.33f, 1.0f, 2.0f, 3.0f};

    /**
     * 是否需要配送
     */
    public static boolean isNeedDelivery(OrderEntity order) {
        // Any positive flag counts as needing delivery, not only 1.
        return order.getIsNeedDelivery() > 0;
    }


    /**
     * Produces the encoding isNeedDelivery reads back: true gives 1, false gives 0.
     */
    public static int getNeedDeliveryVal(boolean isNeedDelivery) {
        return isNeedDelivery ? 1 : 0;
    }

    public static boolean isNeedTakeDelivery(OrderEntity order) {
        // Any positive flag counts, as in isNeedDelivery.
        return order.getIsNeedTakeDelivery() > 0;

    }

    public static int getNeedTakeDeliveryVal(boolean isNeedTakeDelivery) {
        // True gives 1 and false gives 0, which isNeedTakeDelivery reads back as true and false.
        return isNeedTakeDelivery ? 1 : 0;

    }


    /**
     * 配送日期 是否是今天或次日
     */
    public static boolean isDeliveryDay(OrderEntity order) {
        int timeType = order.getDeliveryTimeType();
        // Only type codes 1 and 2 return true; anytime (0) and any other code return false.
        return (timeType == DELIVER_TIME_TYPE_SOMEDAY_TODAY ||
                timeType == DELIVER_TIME_TYPE_SOMEDAY_TOMORROW);
    }


    /**
     * 配送日期 是否是今天
     */
    public static boolean isTodayDeliver(OrderEntity order) {
        // Delivery time is the window's end in epoch seconds, and the window starts the interval
        // earlier.
        int spanTime = order.getDeliveryIntervalTime();
        int endTime = order.getDeliveryTime();
        // A missing or zero interval defaults to 3600 seconds, so end 36000 with interval 0 gives
        // start 32400.
        if (spanTime < 1) {
            spanTime = 3600;
        }
        Calendar startCM = Calendar.getInstance();
        // The 1000l literal makes each product a long, so seconds times 1000 do not wrap around
        // int range.
        startCM.setTimeInMillis(endTime * 1000l - spanTime * 1000l);
        Calendar nowCM = Calendar.getInstance();
        nowCM.setTimeInMillis(System.currentTimeMillis());
        // Year and day of year are compared in the default time zone, so only the window's start
        // decides whether the order is today.
        if (startCM.get(Calendar.YEAR) == nowCM.get(Calendar.YEAR)
                && startCM.get(Calendar.DAY_OF_YEAR) == nowCM.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * 配送日期 是否是明天
     */
    public static boolean isTomorrowDeliver(OrderEntity order) {
        Calendar startCM = Calendar.getInstance();
        int spanTime = order.getDeliveryIntervalTime();
        int endTime = order.getDeliveryTime();
        // Same one-hour default as isTodayDeliver, so both methods judge the same start time.
        if (spanTime < 1) {
            spanTime = 3600;
        }
        startCM.setTimeInMillis(endTime * 1000l - spanTime * 1000l);
        Calendar nowCM = Calendar.getInstance();
        nowCM.setTimeInMillis(System.currentTimeMillis());


        // Across a year boundary the check is on day of month: now on 31 Dec (31) and start on 1
        // Jan (1) gives 31 - 1 = 30, so it returns true.
        if (startCM.get(Calendar.YEAR) > nowCM.get(Calendar.YEAR)) {
            if (nowCM.get(Calendar.DAY_OF_MONTH) - startCM.get(Calendar.DAY_OF_MONTH) == 30) {
                return true;
            }
        } else if (startCM.get(Calendar.YEAR) == nowCM.get(Calendar.YEAR)) {
            // Within one year the start's day of year must be exactly one more than today's.
            if (startCM.get(Calendar.DAY_OF_YEAR) - nowCM.get(Calendar.DAY_OF_YEAR) == 1) {
                return true;
            }
        }


        return false;
    }

    /**
     * Shared static formatters: format gives 24-hour time without a leading zero, such as 9:05,
     * and format2 gives month and day, such as 3月7日.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("H:mm");
    private static SimpleDateFormat format2 = new SimpleDateFormat("M月d日");

    /**
     * 送货截止时间 字符串
     */
    public static String getEndDeliveryTime(OrderEntity order) {
        Calendar deliver = Calendar.getInstance();
        // Seconds are turned into milliseconds before formatting the window's end time.
        deliver.setTimeInMillis(order.getDeliveryTime() * 1000l);
        return format.format(deliver.getTime());
    }

    /**
     * 送货开始时间 字符串
     */
    public static String getStartDeliveryTime(OrderEntity order) {
        Calendar deliver = Calendar.getInstance();
        int startTime = order.getDeliveryTime();
        int spanTime = order.getDeliveryIntervalTime();
        // Here an interval of exactly 1 is replaced by 3600 as well, along with 0 and negative
        // values.
        if (spanTime <= 1) {
            spanTime = 3600;
        }
        deliver.setTimeInMillis(startTime * 1000l - spanTime * 1000l);
        return format.format(deliver.getTime());
    }

    /**
     * 配送时间以字符串返回
     */
    public static String getDeliveryStr(OrderEntity order) {
        // Anytime orders get fixed text in place of a time range.
        if (order.getDeliveryTimeType() == DELIVER_TIME_TYPE_ANYTIME) {
            return "随叫随到";
        }
        StringBuilder strbuld = new StringBuilder();

        String start = getStartDeliveryTime(order);
        String end = getEndDeliveryTime(order);

        // The today check runs first, so an order that passes it never reaches the tomorrow check;
        // for example "今天9:00-10:00提货".
        if (isTodayDeliver(order)) {
            strbuld.append("今天");
            strbuld.append(start).append("-").append(end).append("提货");
        } else if (isTomorrowDeliver(order)) {
            strbuld.append("明天");
            strbuld.append(start).append("-").append(end).append("提货");
        } else {
            // For other days, the month-day date comes first, followed by a space and the time
            // range.
            strbuld.append(format2.format(new Date(order.getDeliveryTime() * 1000l - order.getDeliveryIntervalTime() * 1000l)));
            strbuld.append(" ").append(start).append("-").append(end).append("提货");
        }

        return strbuld.toString();

    }

    /**
     * 配送日期以字符串返回
     */
    public static String getDeliveryDateStr(OrderEntity order) {
        // Gives only the start date of the window, using the same one-hour default as
        // isTodayDeliver.
        int spanTime = order.getDeliveryIntervalTime();
        int endTime = order.getDeliveryTime();
        if (spanTime < 1) {
            spanTime = 3600;
        }
        return format2.format(new Date(endTime * 1000l - spanTime * 1000l));
    }

    /**
     * 车辆配置信息
     */
    public static class CarInfo {
        /**
         * Set once by the constructor; the CAR_MODES leaves use pairs such as 4 and 2, or 15 and
         * 5.
         */
        public int volume;
        public int weight;

        public CarInfo(int volume, int weight) {
            this.volume = volume;
            this.weight = weight;
        }
    }

    public static List<OrderEntity> convert2OrderEntityList(List<OrderModel> orderList) {
        //将数据库中的实体类转化为view中可用的数据类
        ArrayList lessOrderEntity = null;
        // A null or empty input gives null, not an empty list, so callers must check the result
        // for null.
        if (orderList != null && orderList.size() > 0) {
            int size = orderList.size();
            lessOrderEntity = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                // Each model goes through convert2OrderEntity, so a null model becomes a null
                // entry rather than being skipped.
                lessOrderEntity.add(convert2OrderEntity(orderList.get(i)));
            }
        }
        return lessOrderEntity;
    }

    /**
     * 将接口中的orderInfo转化为list OrderEntity
     */
    public static List<OrderEntity> convertOrderInfo2OrderEntityList(List<OrderInfo> dataList) {
        ArrayList lessOrderEntity = null;
        // Null or empty input gives null. Elements must not be null, since onGetOrderInfoSuccess
        // reads fields from its argument straight away.
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            lessOrderEntity = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                lessOrderEntity.add(onGetOrderInfoSuccess(dataList.get(i)));
            }
        }
        return lessOrderEntity;
    }

    /**
     * 将OrderModel转化为UI中可显示的OrderEntity显示
     */
    public static OrderEntity convert2OrderEntity(OrderModel lessOrderModel) {
        OrderEntity lessOrderEntity = null;
        // Null in gives null out; otherwise the model is handed to the OrderEntity constructor.
        if (lessOrderModel != null) {
            lessOrderEntity = new OrderEntity(lessOrderModel);
        }
        return lessOrderEntity;
    }


    /**
     * 对地址列表排序
     */
    public static List<AddressEntity> sortAddressEntitys(List<AddressEntity> addressList) {
        // Sorts the given list in place by ascending id and returns that same list; lists with
        // fewer than two entries are left as they are.
        if (addressList != null && addressList.size() > 1) {
            Collections.sort(addressList, new Comparator<AddressEntity>() {
                @Override
                public int compare(AddressEntity lhs, AddressEntity rhs) {
                    // For ids 5 and 2 this gives 3, so the entry with id 2 sorts first.
                    return lhs.getId() - rhs.getId();
                }
            });
        }
        return addressList;
    }


    /**
     * 从地址列表中找到对应该id的地址
     */
    public static AddressEntity findAddresByid(List<AddressEntity> addressList, int id) {
        // Linear scan that returns the first match or null; the list must not be null, because
        // iterating null throws.
        for (AddressEntity entity : addressList) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }


    /**
     * 根据id 找到相应的contact
     */
    public static ContactEntity findContactById(List<ContactEntity> contactList, long id) {
        // Same first-match scan as findAddresByid, but the id is a long.
        for (ContactEntity contact : contactList) {
            if (contact.getId() == id) {
                return contact;
            }
        }
        return null;
    }

    /**
     * 获取合并订单号
     */
    public static ArrayList getMergeOrderIdAsArrayList(OrderEntity entity) {
        ArrayList list = null;
        // The order's merged-id field is parsed as a JSON array of strings; on every path the
        // result is a list, empty when parsing fails.
        try {
            JSONArray array = new JSONArray(entity.getMergeOrderIdList());
            list = new ArrayList();
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A malformed JSON string is logged and yields an empty list.
            e.printStackTrace();
            list = new ArrayList();
        } catch (Exception e) {
            // Any other failure, such as a null entity, also yields an empty list, with nothing
            // logged.
            list = new ArrayList();
        }
        return list;
    }

    public static boolean isMatching(OrderEntity order) {
        int status = order.getState();
        String orderNo = order.getOrderNumber();
        // && binds tighter than ||, so this matches either state 1 with no stored keep-wait value,
        // or state 2 with type 1 and the field-change flag at 1, again with no stored value.
        return status == 1 && TextUtils.isEmpty(formatOrder(orderNo))
                || status == 2 && order.getType() == 1 && order.getIsFieldValueChange() == 1 && TextUtils.isEmpty(formatOrder(orderNo));
    }

    private static String formatOrder(String orderNo) {
        // The preference key is the keep-wait prefix joined to the order number, for example
        // "keepWaitNo" + "A123".
        return SharedPreferenceUtil.getString(String.format("%s%s", ShareKeys.ORDER_KEEP_WAIT_PRE, orderNo));
    }


    public static List<OrderEntity> clone(Object obj) {
        // The argument must be a List of MyOrderIndexDTO; any other element type throws
        // ClassCastException.
        List list = (List) obj;
        List<OrderEntity> retList = null;
        // A null or empty list gives null; null elements are skipped, so the result can be shorter
        // than the input.
        if (list != null && list.size() > 0) {
            retList = new ArrayList(list.size());
            OrderEntity entity = null;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                entity = clone((MyOrderIndexDTO) list.get(i));
                if (entity != null) {
                    retList.add(entity);
                }
            }
        }
        return retList;
    }

    private static OrderEntity clone(MyOrderIndexDTO dto) {
        OrderEntity entity = null;
        if (dto != null) {
            // The entity wraps a new, empty OrderModel, and the DTO's fields are then copied onto
            // it.
            entity = new OrderEntity(new OrderModel());
            entity.setUid(dto.getUid());
            // The DTO's booleans become the entity's 1/0 integer flags here and for receipt,
            // finished, called and read.
            entity.setLineType(dto.isLongDistance() ? 1 : 0);
            entity.setOrderNumber(dto.getOrderNumber());
            entity.setOrderid(dto.getOrderId());
            entity.setCarMode(dto.getCarMode());
            entity.setState(dto.getStatus());
            entity.setIsReceipt(dto.isNeedReceipt() ? 1 : 0);
            entity.setIsFinished(dto.isFinished() ? 1 : 0);
            entity.setPrice(dto.getPrice());
            entity.setPayType(dto.getPayType());
            entity.setPayMode(dto.getPayMode());
            entity.setPublishTime(dto.getPublishTime());
            // The DTO's publish time also fills the created time.
            entity.setCreated(dto.getPublishTime());
            entity.setReceiveTime(dto.getReceiveTime());
            entity.setPublishMode(dto.getPublishMode());
            entity.setDeliveryTime(dto.getDeliveryTime());
            entity.setDeliveryTimeType(dto.getDeliveryTimeType());
            entity.setCoupon_price(dto.getCouponPrice());
            entity.setGoodsName(dto.getCargoName());
            entity.setHasCall(dto.isContacted() ? 1 : 0);
            entity.setHasRead(dto.isReaded() ? 1 : 0);
            entity.setType(dto.getTransportType());
            entity.setOrderSubstate(dto.getOrderSubstate());
            entity.setCompanyName(dto.getCompanyName());
            // Only the first coupon id is kept; a null or empty list leaves the field unset.
            if(dto.getCouponIdList() != null && dto.getCouponIdList().size() > 0) {
                entity.setCouponIdList(dto.getCouponIdList().get(0));
            }
            MyOrderIndexDTO.DriverModel driverModel = dto.getDriver();
            // Driver details are copied only when the DTO has a driver.
            if (driverModel != null) {
                DriverEntity driverEntity = new DriverEntity();
                driverEntity.setDriverName(driverModel.getUsername());
                driverEntity.setCarNumber(driverModel.getCarNumber());
                driverEntity.setPhoneNumber(driverModel.getPhone());
                driverEntity.setUid(driverModel.getUid());
                driverEntity.setScore(driverModel.getScore());
                driverEntity.setIcon(driverModel.getAvatar());
                entity.setDriverEntity(driverEntity);
            }
            List<AddressNode> addressList = dto.getAddressList();
            // With no address nodes, neither the address list nor the contact list is set on the
            // entity.
            if (addressList != null && addressList.size() > 0) {
                List<AddressEntity> addresses = new ArrayList<AddressEntity>(addressList.size());
                ContactEntity contact = null;
                List<ContactEntity> contactEntities = new ArrayList<ContactEntity>();
                GEOPosition geo = null;
                KDLocationEntity locationEntity = null;
                AddressEntity addressEntity = null;
                // Each node yields one address and one contact, so both lists keep the same length
                // and index order.
                for (AddressNode node : addressList) {
                    addressEntity = new AddressEntity();
                    // The node's position must not be null, since its longitude and latitude are
                    // read directly.
                    geo = node.getPosition();
                    locationEntity = new KDLocationEntity();
                    locationEntity.lng = geo.getLng();
                    locationEntity.lat = geo.getLat();
                    addressEntity.setLocation(locationEntity);
                    addressEntity.setCityCode(node.getCityCode());
                    addressEntity.setCityName(node.getCityName());
                    addressEntity.setAddress(node.getFullAddress());
                    addressEntity.setName(node.getAddressName());
                    addresses.add(addressEntity);
                    contact = new ContactEntity();
                    contact.setName(node.getContacts());
                    contact.setPhoneNumber(node.getPhone());
                    contactEntities.add(contact);
                }
                entity.setContactList(contactEntities);
                entity.setAddressList(addresses);
            }
            entity.setSource(dto.getSource());
        }
        return entity;
    }

    /**
     * 将OrderInfo 转化为 OrderEntity
     */
    public static OrderEntity onGetOrderInfoSuccess(OrderInfo orderInfo) {
        // Copies fields from the API object one by one into a new entity; orderInfo must not be
        // null.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderid(orderInfo.getOrderid());
        orderEntity.setOrderNumber(orderInfo.getOrderNumber());
        orderEntity.setSizeValue(orderInfo.getSizeValue());
        orderEntity.setWeightValue(orderInfo.getWeightValue());
        orderEntity.setCreated(orderInfo.getCreated());//创建订单
        orderEntity.setPublishTime(orderInfo.getPublishTime());//发单时间
        orderEntity.setState(orderInfo.getState());//订单状态
        orderEntity.setCollectionAmount(orderInfo.getCollectionAmount());
        // Price and coupon price are cast to int, dropping any fractional part.
        orderEntity.setPrice((int) orderInfo.getPrice());
        orderEntity.setCoupon_price((int) orderInfo.getCoupon_price());

        orderEntity.setType(orderInfo.getTransportType());//订单类型
        orderEntity.setCarMode(orderInfo.getCarMode());//车型
        orderEntity.setNote(orderInfo.getNote());
        orderEntity.setDeliveryIntervalTime(orderInfo.getDeliveryIntervalTime());
        orderEntity.setPayType(orderInfo.getPayType());//支付方式
        orderEntity.setDeliveryTime(orderInfo.getDelivery_time());
        orderEntity.setIsReceipt(orderInfo.getIsReceipt());
        // The tip comes from the new freight amount.
        orderEntity.setTip((int) orderInfo.getNewFreightAmount());
        orderEntity.setCoupon_price((int) orderInfo.getCoupon_price());
        orderEntity.setCollectionAmount(orderInfo.getCollectionAmount());
        orderEntity.setCollectionFreightAmount(orderInfo.getCollectionFreightAmount());
        orderEntity.setDeliveryTimeType(orderInfo.getDeliveryTimeType());
        orderEntity.setGoodsName(orderInfo.getGoodsName());
        orderEntity.setPieceNumber(orderInfo.getGoodsNum());
        orderEntity.setWarehouseNum(orderInfo.getWarehouseNumber());
        orderEntity.setPoints(orderInfo.getPoints());
        orderEntity.setIsFinished(orderInfo.getIsFinished());
        orderEntity.setFreightAmount(orderInfo.getFreightAmount());
        //地址列表
        int addressSize = orderInfo.getAddressList().size();
        // Reading the address list's size just above requires getAddressList() to be non-null,
        // unlike the contact list below.
        List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
        for (int i = 0; i < addressSize; i++) {
            OrderInfo.AddressEntity addressEntity = orderInfo.getAddressList().get(i);
            AddressEntity addressEntityTemp = new AddressEntity();
            addressEntityTemp.setAddress(addressEntity.getAddress());
            addressEntityTemp.setName(addressEntity.getName());
            addressEntityTemp.setId(addressEntity.getId());
            // An address without a location keeps its location unset instead of getting one at
            // 0,0.
            if (addressEntity.getLocation() != null) {
                KDLocationEntity kdlocation = new KDLocationEntity();
                kdlocation.lat = addressEntity.getLocation().getLat();
                kdlocation.lng = addressEntity.getLocation().getLng();
                addressEntityTemp.setLocation(kdlocation);
            }
            addressEntityList.add(addressEntityTemp);
        }
        orderEntity.setAddressList(addressEntityList);
        //联系人列表
        List<ContactEntity> contactEntityList = new ArrayList<ContactEntity>();
        // A null contact list leaves an empty list on the entity, never null.
        if (orderInfo.getContactList() != null) {
            int contactSize = orderInfo.getContactList().size();
            for (int i = 0; i < contactSize; i++) {
                OrderInfo.ContactEentity contactEntity = orderInfo.getContactList().get(i);
                ContactEntity contactEntityTemp = new ContactEntity();
                contactEntityTemp.setName(contactEntity.getName());
                contactEntityTemp.setPhoneNumber(contactEntity.getPhoneNumber());
                contactEntityList.add(contactEntityTemp);
            }
        }
        orderEntity.setContactList(contactEntityList);
        //保单信息
        if (orderInfo.getInsureInfo() != null) {
            // The service's insurance bean is copied into the app's own InsureInfo type.
            InsureInfo insureInfoTemp = new InsureInfo();
            com.alsalio.service.order.bean.InsureInfo insureInfo = orderInfo.getInsureInfo();
            insureInfoTemp.setCoverage(insureInfo.getCoverage());
            insureInfoTemp.setImageUrl(insureInfo.getImageUrl());
            insureInfoTemp.setPremium(insureInfo.getPremium());
            insureInfoTemp.setInsureNumber(insureInfo.getInsureNumber());
            orderEntity.setInsureInfo(insureInfoTemp);
        }
        //司机信息
        if (orderInfo.getDriverInfo() != null) {
            // Only the driver's phone number and name are copied.
            DriverEntity driver = new DriverEntity();
            DriverInfo driverInfo = orderInfo.getDriverInfo();
            driver.setPhoneNumber(driverInfo.getPhoneNumber());
            driver.setDriverName(driverInfo.getDriverName());
            orderEntity.setDriverEntity(driver);
        }
        return orderEntity;
    }
}
