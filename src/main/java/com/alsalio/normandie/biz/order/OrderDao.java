/*
 * Local store of OrderModel rows through greenDAO, reached through one eagerly created instance.
 * Every method fetches the OrderModelDao from DBLayer's session on each call. Queries filter on
 * State and other columns, sort by Created newest first, and return an empty list rather than
 * null. The update methods read a row with getItem, change one field and write it back with
 * insertOrReplace.
 */
package com.alsalio.normandie.biz.order;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.database.OrderModelDao;
import com.umbra.common.util.JSONPack;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class OrderDao {

    /**
     * Built when the class loads; the private constructor leaves getInstance as the only access.
     */
    private static OrderDao mOrder = new OrderDao();
    private OrderDao() {}

    public static OrderDao getInstance() {
        return mOrder;
    }

    private OrderModelDao getOrderEntityDao() {
        // Looked up on each call rather than cached, so every method uses whatever session DBLayer
        // holds at that moment.
        OrderModelDao dao = DBLayer.getInstance().getDaoSession().getOrderModelDao();
        return dao;
    }

    /**
     * 保存订单列表
     *
     * @param entries
     */
    public void saveOrderEntitys(List<OrderModel> entries) {
        // A null or empty list writes nothing; otherwise all rows are written in one transaction,
        // and rows whose key already exists are replaced.
        if (entries != null && entries.size() > 0) {
            JSONPack.createJSONArray(entries);
            OrderModelDao orderDao = this.getOrderEntityDao();
            orderDao.insertOrReplaceInTx(entries);
        }
    }

    /**
     * 保存订单
     *
     * @param entries
     */
    public void save(OrderModel entries) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        // Replacing on a matching key is what lets setOrderState and setOrderPrice update an
        // existing row in place.
        orderDao.insertOrReplace(entries);
    }

    /**
     * 查询所有的订单
     *
     * @return
     */
    public List<OrderModel> getAll(int count, int page) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        // page goes straight to offset, so it counts skipped rows, not pages; count 20 with page
        // 40 returns rows 41 to 60 of the newest-first order.
        List<OrderModel> list = orderDao.queryBuilder()
                .orderDesc(OrderModelDao.Properties.Created)
                .offset(page).limit(count).list();
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 按状态查询
     *
     * @return
     */
    public List<OrderModel> getItems(int count, int page, int state) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        // Same row-offset paging as getAll, restricted to one exact State value.
        List<OrderModel> list = orderDao.queryBuilder()
                .where(OrderModelDao.Properties.State.eq(state))
                .orderDesc(OrderModelDao.Properties.Created)
                .offset(page).limit(count).list();
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 查询所有未完成订单 状态 > 1 && < 4
     */
    public List<OrderModel> getUnfinishedOrders() {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = orderDao.queryBuilder();
        // Strict bounds keep only states 2 and 3.
        List<OrderModel> orderList = builder.where(
                builder.and(OrderModelDao.Properties.State.gt(1),
                        OrderModelDao.Properties.State.lt(4))
        ).orderDesc(OrderModelDao.Properties.Created).list();
        return orderList == null ? new ArrayList<>() : orderList;
    }

    /**
     * 查询所有已完成订单
     * 状态[0  4  20]
     */
    public List<OrderModel> getFinishedOrders() {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = orderDao.queryBuilder();
        // Matches exactly these three State values and nothing in between.
        List<OrderModel> orderList = builder.where(
                builder.or(OrderModelDao.Properties.State.eq(0),
                        OrderModelDao.Properties.State.eq(4),
                        OrderModelDao.Properties.State.eq(20))
        ).orderDesc(OrderModelDao.Properties.Created).list();
        return orderList == null ? new ArrayList<>() : orderList;
    }

    /**
     * 查询该用户的预约单
     *
     * @param count
     * @param page
     * @return
     */
    public List<OrderModel> getPrebookOrders(int count, int page) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = orderDao.queryBuilder();
        // All three conditions must hold: State in the three listed values, DeliveryTimeType 1 and
        // IsMergeSubOrder 0; paging works as in getAll.
        List<OrderModel> orderList = builder.where(builder.and(
                builder.or(OrderModelDao.Properties.State.eq(1),
                        OrderModelDao.Properties.State.eq(400),
                        OrderModelDao.Properties.State.eq(401)),
                OrderModelDao.Properties.DeliveryTimeType.eq(1),
                OrderModelDao.Properties.IsMergeSubOrder.eq(0)
        )).orderDesc(OrderModelDao.Properties.Created)
                .offset(page).limit(count)
                .list();
        return orderList == null ? new ArrayList<>() : orderList;
    }

    /**
     * 查询该用户的预约单
     */
    public List<OrderModel> getPrebookOrders() {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = orderDao.queryBuilder();
        // Same filter as the paged overload, returning every match.
        List<OrderModel> orderList = builder.where(builder.and(
                builder.or(OrderModelDao.Properties.State.eq(1),
                        OrderModelDao.Properties.State.eq(400),
                        OrderModelDao.Properties.State.eq(401)),
                OrderModelDao.Properties.DeliveryTimeType.eq(1),
                OrderModelDao.Properties.IsMergeSubOrder.eq(0)
        )).orderDesc(OrderModelDao.Properties.Created)
                .list();
        return orderList == null ? new ArrayList<>() : orderList;
    }

    /**
     * 查询该用户的fullLoadOrder(整车)
     */
    public List<OrderModel> getPrebookOrdersFull() {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = orderDao.queryBuilder();
        // Differs from getPrebookOrders only by testing Type instead of DeliveryTimeType.
        List<OrderModel> orderList = builder.where(builder.and(
                builder.or(OrderModelDao.Properties.State.eq(1),
                        OrderModelDao.Properties.State.eq(400),
                        OrderModelDao.Properties.State.eq(401)),
                OrderModelDao.Properties.Type.eq(1),
                OrderModelDao.Properties.IsMergeSubOrder.eq(0)
        )).orderDesc(OrderModelDao.Properties.Created)
                .list();
        return orderList == null ? new ArrayList<>() : orderList;
    }

    /**
     * 删除订单
     *
     * @param orderid
     */
    public void removeOrder(String orderid) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        // Deletes by primary-key value.
        orderDao.deleteByKey(orderid);
    }

    /**
     * 根据orderid查找订单
     *
     * @param orderid
     * @return
     */
    public OrderModel getItem(String orderid) {
        OrderModelDao orderDao = this.getOrderEntityDao();
        QueryBuilder<OrderModel> builder = this.getOrderEntityDao().queryBuilder();
        // greenDAO's unique returns null when nothing matches and throws DaoException when more
        // than one row matches.
        OrderModel order = builder.where(OrderModelDao.Properties.Orderid.eq(orderid)).unique();
        return order;
    }

    public OrderModel getOrderByOrderNumber(String orderNumber) {
        QueryBuilder<OrderModel> builder = this.getOrderEntityDao().queryBuilder();
        // Same null-or-one rule as getItem, keyed on OrderNumber.
        OrderModel order = builder.where(OrderModelDao.Properties.OrderNumber.eq(orderNumber)).unique();
        return order;
    }



    /**
     * 查询当前有效的订单列表
     *
     * @return
     */
    public List<OrderModel> getCurrentOrders() {
        QueryBuilder<OrderModel> builder = this.getOrderEntityDao().queryBuilder();
        // Keeps states 1 to 3, one wider than getUnfinishedOrders, which drops state 1.
        List<OrderModel> orders = builder.where(builder.and(
                OrderModelDao.Properties.State.gt(0),
                OrderModelDao.Properties.State.lt(4))
        ).orderDesc(OrderModelDao.Properties.Created).list();
        return orders == null ? new ArrayList<OrderModel>() : orders;
    }

    /**
     * 更新订单状态并存入缓存
     *
     * @param orderId
     * @param state
     */
    public void setOrderState(String orderId, int state) {
        OrderModel orderModel = getItem(orderId);
        // An unknown orderId is silently ignored and nothing is written.
        if (null != orderModel) {
            orderModel.setState(state);
            save(orderModel);
        }
    }

    /**
     * 更新订单的状态以及时间戳
     */
    public void setOrderState(String orderId, int state, int time) {
        OrderModel orderModel = getItem(orderId);
        if (null != orderModel) {
            orderModel.setState(state);
            // The time is stored as given in Updated, without conversion.
            orderModel.setUpdated(time);
            save(orderModel);
        }
    }

    /**
     * 获取当前订单状态(接单界面)
     *
     * @param orderId
     * @return
     */
    public int getOrderState(String orderId) {
        OrderModel orderModel = getItem(orderId);
        // Returns 0 for a missing order; 0 is also one of the states getFinishedOrders matches, so
        // a caller cannot tell the two apart.
        return null != orderModel ? orderModel.getState() : 0;
    }

    /**
     * 更新订单价格并存入缓存
     *
     * @param orderId
     * @param price
     */
    public void setOrderPrice(String orderId, int price) {
        OrderModel orderModel = getItem(orderId);
        // Same read-modify-write as setOrderState; an unknown orderId changes nothing.
        if (null != orderModel) {
            orderModel.setPrice(price);
            save(orderModel);
        }
    }



}
