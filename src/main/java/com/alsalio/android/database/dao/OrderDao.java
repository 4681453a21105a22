/*
 * Builds order queries over a local table through the inherited find and findOne methods, and
 * offers a few single-order updates. Paged list methods sort by created descending and pass a
 * limit string of index then size, so index 20 and size 10 give "20,10", an offset of 20 and at
 * most 10 rows. Selection arguments are always passed as strings, so ints are turned into text
 * first. The updaters load one order by orderId, change fields and save it, and do nothing when no
 * row matches.
 */
package com.alsalio.android.database.dao;

import com.alsalio.android.database.dao.base.BaseDao;
import com.alsalio.android.database.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDao extends BaseDao<OrderModel> {

    public OrderDao(Class<OrderModel> clazz) {
        super(clazz);
    }

    /**
     * Creates a new object on every call; nothing is cached or shared between callers.
     */
    public static OrderDao getInstance() {
        return new OrderDao(OrderModel.class);
    }

    /**
     * First page: the same as getItems(size, 0), keeping only rows whose state is above zero.
     */
    public List<OrderModel> getItems(final int size) {
        return getItems(size, 0);
    }

    public List<OrderModel> getAll(final int size, final int index) {
        List<OrderModel> result;
        // Unlike the other list queries, any exception is printed and turned into an empty list.
        // No state filter is applied, so rows with zero or negative states are included.
        try {
            result = find(null, null, null, null, "created desc", String.format("%s,%s", index, size));
        } catch (Exception e) {
            e.printStackTrace();
            result = new ArrayList<OrderModel>();
        }

        return result;
    }

    public List<OrderModel> getItems(final int size, final int index) {
        return find(null, "state > 0", null, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItems(final int size, final int index, final int state) {
        // The state is bound as a string argument, for example 3 becomes "3", and matched exactly,
        // so zero and negative states can be selected here.
        return find(null, "state = ?", new String[] {"" + state}, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItems(final String keyword, final int start, final int end,
                                     final int size, int index) {
        // An all-digit keyword such as "123" is matched against price instead of addressEntitys,
        // while anything else, for example "12a", searches addressEntitys. The keyword must not be
        // null, and an empty string fails the digit test. Each pattern wraps the keyword in % so
        // it matches anywhere in the column.
        if (keyword.matches("\\d+")) {
            // start and end bound created inclusively on both sides. The OR group is in
            // parentheses so the state and date filters apply to every alternative.
            return find(null, "state > 0 and (orderId like ? or contactEentitys like ? or driver like ? or price like ?) and created >= ? and created <= ?",
                    new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "" + start, "" + end}, null,
                    "created desc", String.format("%s,%s", index, size));
        } else {
            return find(null, "state > 0 and (orderId like ? or addressEntitys like ? or contactEentitys like ? or driver like ?) and created >= ? and created <= ?",
                    new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "" + start, "" + end}, null,
                    "created desc", String.format("%s,%s", index, size));
        }
    }

    public List<OrderModel> getItemByStates(String[] states, final int size, final int index) {
        // Builds one placeholder per entry, so three states give "state in (?,?,?)". The loop
        // starts at 1 because the first ? is already in the seed, so states needs at least one
        // element to match its placeholders.
        StringBuilder sb = new StringBuilder("state in (?");
        for (int i=1; i < states.length; i++) {
            sb.append(",?");
        }
        sb.append(")");
        // The limit is built by concatenation here, but it yields the same "index,size" text as
        // the format calls elsewhere.
        return find(null, sb.toString(), states, null, "created desc", index + "," + size);
    }

    public List<OrderModel> getItemsByCarMode(final int carMode, final int start, final int end, final int size, int index) {
        return find(null, "state > 0 and carMode = ? and created >= ? and created <= ?",
                new String[]{"" + carMode, "" + start, "" + end}, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItemsByMode(final int mode, final int start, final int end, final int size, int index) {
        return find(null, "state > 0 and mode = ? and created >= ? and created <= ?",
                new String[]{"" + mode, "" + start, "" + end}, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItemsByOrderState(final int state, final int start, final int end, final int size, final int index) {
        return find(null, "state = ? and created >= ? and created <= ?",
                new String[]{"" + state, "" + start, "" + end}, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItemsByCarMode(final int carMode, final int size, final int index) {
        return find(null, "carMode = ?", new String[]{"" + carMode}, null, "created desc", String.format("%s,%s", index, size));
    }

    /**
     * Uses the same keyword rule as the dated search above, but with no state or date filter, so
     * rows in any state can match.
     */
    public List<OrderModel> getItems(final String keyword, final int size, int index) {
        if (keyword.matches("\\d+")) {
            return find(null, "orderId like ? or contactEentitys like ? or driver like ? or price like ?",
                    new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%"},
                    null, "created desc", String.format("%s,%s", index, size));
        } else {
            return find(null, "orderId like ? or addressEntitys like ? or contactEentitys like ? or driver like ?",
                    new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%"},
                    null, "created desc", String.format("%s,%s", index, size));
        }
    }

    public List<OrderModel> getDriverOrders(final int size, final int index) {
        return find(null, "state > 1", null, null, "created desc",
                String.format("%s,%s", index, size));
    }

    public List<OrderModel> getPublishedOrders(final int size, final int index) {
        return find(null, "state = 1 or state =400 or state =401", null, null, "created desc",
                String.format("%s,%s", index, size));
    }

    /**
     * Adds three filters to the published query: isMergeSubOrder is 0, deliveryTimeType is not 1,
     * and receiveTime is strictly greater than time.
     */
    public List<OrderModel> getPublishedOrders(final int time, final int size, final int index) {
        return find(null, "(state = 1 or state =400 or state =401) and isMergeSubOrder=0 and deliveryTimeType !=1 and receiveTime  > ?", new String[]{time + ""}, null, "created desc",
                String.format("%s,%s", index, size));
    }

    /**
     * Unpaged form: the three-argument find passes no order or limit, so every matching row is
     * returned.
     */
    public List<OrderModel> getPublishedOrders() {
        return find(null, "(state = 1 or state =400 or state =401) and isMergeSubOrder=0 and deliveryTimeType !=1", null);
    }

    public List<OrderModel> getUnfinishedOrders() {
        return find(null, "state > 1 and state <4", null);
    }

    public List<OrderModel> getFinishedOrders() {
        return find(null, "state =0 or state= 4 or state= 20", null);
    }

    public List<OrderModel> getPrebookOrders(final int size, final int index) {
        return find(null, "(state = 1 or state =400 or state =401) and deliveryTimeType =1 and isMergeSubOrder=0",
                null, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getPrebookOrders() {
        return find(null, "(state = 1 or state =400 or state =401) and deliveryTimeType =1 and isMergeSubOrder=0", null);
    }

    /**
     * Differs from getPrebookOrders only in requiring isMergeSubOrder = 1 instead of 0.
     */
    public List<OrderModel> getRealPrebookOrders(final int size, final int index) {
        return find(null, "(state = 1 or state =400 or state =401) and deliveryTimeType =1 and isMergeSubOrder=1",
                null, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getPrebookOrdersFrag(final int size, final int index) {
        return find(null, "(state = 1 or state =400 or state =401) and deliveryTimeType =1 and mode = 2 and isMergeSubOrder=0",
                null, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getPrebookOrdersFrag() {
        return find(null, "(state = 1 or state =400 or state =401) and deliveryTimeType =1 and mode = 2 and isMergeSubOrder=0", null);
    }

    public List<OrderModel> getDeletedOrders(final int size, final int index) {
        return find(null, "state < 0", null, null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getUnevaluatedOrders() {
        return find(null, "evaluateStatus=0 and state = 4", null);
    }

    public List<OrderModel> getDisabledOrders() {
        return find(null, "state = 400 or state =401", null);
    }

    public List<OrderModel> getRepealOrders(final int size, final int index) {
        return find(null, "state = 0", null, null, "created desc", String.format("%s,%s", index, size));
    }

    public void  removeOrder(final String orderId) {
        // The lookup is by the orderid column. The row is deleted only if one is found; otherwise
        // the call does nothing.
        final OrderModel item = findOne("orderid = ?", new String[]{orderId});
        if (item != null) {
            item.delete();
        }
    }

    public List<OrderModel> getItemsByMode(final int mode, final int size, final int index) {
        return find(null, "mode = ?", new String[]{"" + mode},
                null, "created desc", String.format("%s,%s", index, size));
    }

    public List<OrderModel> getItemsByOrderState(final int state, final int size, final int index) {
        return find(null, "state = ?", new String[]{"" + state}, null,
                "created desc", String.format("%s,%s", index, size));
    }

    public OrderModel getItem(String orderId) {
        return findOne("orderId=?", new String[]{orderId});
    }

    public OrderModel getOrderByOrderNumber(String orderNumber) {
    	return findOne("orderNumber=?", new String[]{orderNumber});
    }

    public List<OrderModel> getCurrentOrders() {
        return find(null, "state > 0 and state < 4", null);
    }

    /**
     * Static helper that reads only the created column of the newest row. It returns 0 when the
     * table is empty or the query throws, so callers cannot tell those cases apart from a stored
     * value of 0.
     */
    public static int getLastCreated() {
        try {
            OrderModel model = OrderDao.getInstance().findOne(new String[]{"created"}, null,null, null,
                    "created desc");
            if (model != null) {
                return model.getCreated();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setOrderState(String orderId, int state) {
        OrderModel order = getItem(orderId);
        if (order != null) {
            order.setState(state);
            order.save();
        }
    }

    public void setOrderPrice(String orderId, int price) {
        OrderModel order = getItem(orderId);
        if (order != null) {
            order.setPrice(price);
            order.save();
        }
    }

    /**
     * Same as the two-argument setOrderState, but it also writes updated in the same save.
     */
    public void setOrderState(String orderId, int state, int updated) {
        OrderModel order = getItem(orderId);
        if (order != null) {
            order.setState(state);
            order.setUpdated(updated);
            order.save();
        }
    }

    public int getOrderState(String orderId) {
        OrderModel order = getItem(orderId);
        // A missing order yields 0, which cannot be told apart from an order whose stored state is
        // 0.
        return order != null ? order.getState() : 0;
    };
}
