/*
 * Part of the backend stand-in (see BackendServer): the money calls - the
 * wallet ledger (collection "trades"), bank cards ("cards", "banks"), points ("points"), the
 * withdraw password check, fund records, payroll, the order a trade names, and charter vans
 * ("carRentals": a job opens for application opensIn seconds after the start, for openFor
 * seconds). Seed records may give "ago" (seconds before the stand-in started) in place of
 * "created" (epoch seconds). Passwords are MD5 hex, as the app sends them. The home welcome panel
 * and an order's paid check read the same records.
 */
package standin;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.points.PointsService;
import com.alsalio.odin.bridge.points.dto.entity.DriverPointsHistoryEntity;
import com.alsalio.odin.bridge.trade.TradeService;
import com.alsalio.odin.bridge.trade.dto.IncomeAndExpensesIndexDTO;
import com.alsalio.odin.bridge.trade.dto.WalletDataDTO;
import com.alsalio.odin.bridge.trade.dto.WithdrawDataDTO;
import com.alsalio.odin.bridge.trade.dto.entity.BankCardEntity;
import com.alsalio.odin.bridge.trade.dto.entity.BankEntity;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;
import com.alsalio.odin.bridge.trade.dto.response.WithdrawRecordResponseDTO;
import com.alsalio.odin.bridge.user.UserService;
import com.alsalio.odin.bridge.utils.UtilsService;
import com.alsalio.odin.bridge.utils.dto.DriverWelcomeDataDTO;
import com.alsalio.service.order.bean.OrderInfo;
import com.alsalio.service.order.service.app.OrderBasicService;
import com.alsalio.service.trade.fund.NewFundService;
import com.alsalio.service.trade.fund.dto.FundDTO;
import com.alsalio.service.trade.payroll.PayrollService;
import com.alsalio.service.trade.payroll.dto.PayrollDTO;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalApplyResultDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalTemplateDTO;
import com.alsalio.trade.dto.GetDriverPayedDTO;
import com.alsalio.trade.service.FreightTradeService;
import com.alsalio.sf.lang.data.PageRequest;
import com.alsalio.sf.lang.data.PageResult;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MoneyApi {

    /** Largest single withdrawal (yuan) and withdrawals allowed per week. */
    static final int SINGLE_WITHDRAW_MAX = 5000;
    static final int WITHDRAW_TIMES_PER_WEEK = 3;

    private MoneyApi() {
    }

    static void register(BackendServer backend) {
        long now = System.currentTimeMillis() / 1000;
        for (String name : new String[]{"trades", "points"}) {
            for (JSONObject record : backend.store.list(name)) {
                if (record.has("ago") && !record.has("created")) {
                    put(record, "created", now - record.optLong("ago"));
                }
            }
        }
        Odin odin = new Odin(backend.store);
        backend.hessian("/odin/hessian/trade", TradeService.class, odin);
        backend.hessian("/odin/hessian/points", PointsService.class, odin);
        backend.hessian("/odin/hessian/user", UserService.class, odin);
        backend.hessian("/odin/hessian/utils", UtilsService.class, odin);
        Legacy legacy = new Legacy(backend.store);
        backend.hessian("/trade/fund_service", NewFundService.class, legacy);
        backend.hessian("/trade/payroll_service", PayrollService.class, legacy);
        backend.hessian("/trade/freightTradeService", FreightTradeService.class, legacy);
        backend.hessian("/order/order_basic_service", OrderBasicService.class, new TradeOrders(backend.store));
        for (JSONObject job : backend.store.list("carRentals")) {
            put(job, "opensAt", now + job.optLong("opensIn"));
        }
        backend.hessian("/user/app/car_rental_service", CarRentalService.class, new CarRental(backend.store));
    }

    static void put(JSONObject record, String key, Object value) {
        try {
            record.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static RpcResponse ok(Object body) {
        return new RpcResponse(200, body, "");
    }

    static RpcResponse fail(int status, String message) {
        return new RpcResponse(status, null, message);
    }

    /** The epoch second at which the calendar's day begins. */
    private static long dayStart(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** The user's records of a collection, newest first. */
    static List<JSONObject> mine(Store store, String name, String userid) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        synchronized (store) {
            for (JSONObject record : store.list(name)) {
                if (userid.equals(record.optString("userid"))) {
                    records.add(record);
                }
            }
        }
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("created"), a.optLong("created"));
            }
        });
        return records;
    }

    /** Records of one page (pages count from 1). */
    static <T> List<T> page(List<T> all, int number, int size) {
        int from = Math.max(0, (number - 1) * size);
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The ledger: [available, frozen] in yuan. */
    static int[] balance(Store store, String userid) {
        int available = 0;
        int frozen = 0;
        for (JSONObject trade : mine(store, "trades", userid)) {
            int amount = trade.optInt("amount");
            if ("frozen".equals(trade.optString("kind"))) {
                frozen += amount;
            } else if ("MINUS".equals(trade.optString("sign"))) {
                available -= amount;
            } else {
                available += amount;
            }
        }
        return new int[]{available, frozen};
    }

    /** The user of a legacy call, which names it by uid (the record's id) or phone. */
    static JSONObject userByUid(Store store, String uid) {
        JSONObject user = store.find("users", "id", uid);
        return user != null ? user : store.find("users", "userid", uid);
    }

    /** The odin /trade, /points and /user calls; the user is the token's. */
    public static class Odin {
        private final Store store;

        Odin(Store store) {
            this.store = store;
        }

        private String userid() {
            return store.session(null).optString("userid");
        }

        private JSONObject card(String userid, boolean verified) {
            for (JSONObject card : mine(store, "cards", userid)) {
                if (card.optBoolean("verified") == verified) {
                    return card;
                }
            }
            return null;
        }

        public RpcResponse validatePassword(String password) {
            JSONObject user = store.session(null);
            return ok(user.optString("password").equalsIgnoreCase(password));
        }

        public RpcResponse getWalletData() {
            String userid = userid();
            int[] balance = balance(store, userid);
            WalletDataDTO wallet = new WalletDataDTO();
            wallet.setUid(userid);
            wallet.setCanWithdrawAmount(balance[0]);
            wallet.setFrozeAmount(balance[1]);
            wallet.setTotalAmount(balance[0] + balance[1]);
            wallet.setStatus("NORMAL");
            return ok(wallet);
        }

        private int withdrawalsThisWeek(String userid) {
            Calendar monday = Calendar.getInstance();
            monday.setFirstDayOfWeek(Calendar.MONDAY);
            monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            long since = dayStart(monday);
            int count = 0;
            for (JSONObject trade : mine(store, "trades", userid)) {
                if ("withdraw".equals(trade.optString("kind")) && trade.optLong("created") >= since) {
                    count++;
                }
            }
            return count;
        }

        public RpcResponse getWithdrawData() {
            String userid = userid();
            JSONObject card = card(userid, true);
            WithdrawDataDTO data = new WithdrawDataDTO();
            if (card != null) {
                data.setBankAccount(card.optString("bankCardNumber"));
                data.setBankName(card.optString("bankName"));
            }
            data.setAvailableAmount(balance(store, userid)[0]);
            data.setSingleWithdrawAmountMaxValue(SINGLE_WITHDRAW_MAX);
            data.setWithdrawAvailTimesInThisWeek(Math.max(0, WITHDRAW_TIMES_PER_WEEK - withdrawalsThisWeek(userid)));
            return ok(data);
        }

        public RpcResponse doWithdraw(String password, int amount) {
            JSONObject user = store.session(null);
            String userid = user.optString("userid");
            synchronized (store) {
                JSONObject card = card(userid, true);
                if (!user.optString("password").equalsIgnoreCase(password)) {
                    return fail(403, "登录密码错误");
                }
                if (card == null) {
                    return fail(400, "尚未绑定银行卡");
                }
                if (amount <= 0 || amount > balance(store, userid)[0]) {
                    return fail(400, "提现金额超限");
                }
                if (amount > SINGLE_WITHDRAW_MAX) {
                    return fail(400, "每次最多提现" + SINGLE_WITHDRAW_MAX + "元");
                }
                if (withdrawalsThisWeek(userid) >= WITHDRAW_TIMES_PER_WEEK) {
                    return fail(400, "您当前提现已超过次数，不可再提现");
                }
                JSONObject trade = new JSONObject();
                put(trade, "userid", userid);
                put(trade, "id", store.newId());
                put(trade, "kind", "withdraw");
                put(trade, "sign", "MINUS");
                put(trade, "title", "提现");
                put(trade, "amount", amount);
                put(trade, "status", "处理中");
                put(trade, "bankName", card.optString("bankName"));
                put(trade, "created", System.currentTimeMillis() / 1000);
                store.list("trades").add(trade);
            }
            return ok(Boolean.TRUE);
        }

        public RpcResponse getWithdrawInfoList(int pageIndex, int limit) {
            List<WithdrawRecordResponseDTO> records = new ArrayList<WithdrawRecordResponseDTO>();
            for (JSONObject trade : mine(store, "trades", userid())) {
                if ("withdraw".equals(trade.optString("kind"))) {
                    WithdrawRecordResponseDTO record = new WithdrawRecordResponseDTO();
                    record.setWithdrawTime((int) trade.optLong("created"));
                    record.setBankName(trade.optString("bankName"));
                    record.setStatus(trade.optString("status"));
                    record.setAmount(trade.optInt("amount"));
                    records.add(record);
                }
            }
            return ok(page(records, pageIndex, limit));
        }

        /** source 4: the frozen amounts. */
        public RpcResponse getIncomeAndExpensesList(int source, int page, int pageSize) {
            List<IncomeAndExpensesIndexDTO> records = new ArrayList<IncomeAndExpensesIndexDTO>();
            for (JSONObject trade : mine(store, "trades", userid())) {
                if (source != 4 || "frozen".equals(trade.optString("kind"))) {
                    IncomeAndExpensesIndexDTO record = new IncomeAndExpensesIndexDTO();
                    record.setId(trade.optInt("id"));
                    record.setOrderNumber(trade.optString("orderNo", null));
                    record.setTitle(trade.optString("title"));
                    record.setAmount(trade.optInt("amount"));
                    record.setCurrentAmount(trade.optInt("amount"));
                    record.setCurrentAmountType("MINUS".equals(trade.optString("sign")) ? 1 : 0);
                    record.setFrozenFrom(trade.optInt("frozenFrom"));
                    record.setSource(source);
                    record.setCreated((int) trade.optLong("created"));
                    record.setUpdated((int) trade.optLong("created"));
                    records.add(record);
                }
            }
            return ok(page(records, page, pageSize));
        }

        public RpcResponse getBankList() {
            List<BankEntity> banks = new ArrayList<BankEntity>();
            for (JSONObject record : store.list("banks")) {
                BankEntity bank = new BankEntity();
                bank.setBankCode(record.optString("bankCode"));
                bank.setBankName(record.optString("bankName"));
                bank.setBankLogo(record.optString("bankLogo", null));
                banks.add(bank);
            }
            return ok(banks);
        }

        public RpcResponse getBindedBankCard() {
            String userid = userid();
            JSONObject card = card(userid, true);
            BankCardEntity entity = new BankCardEntity();
            entity.setUid(userid);
            entity.setStatus(0);
            if (card != null) {
                entity.setBankAccount(card.optString("bankAccount"));
                entity.setBankName(card.optString("bankName"));
                entity.setBankLogo(card.optString("bankLogo", null));
                entity.setBankCardNumber(card.optString("bankCardNumber"));
            }
            return ok(entity);
        }

        /** Keeps the card as pending and sends the SMS code to the bank's phone. */
        public RpcResponse doBindBankCard(BindBankCardRequestDTO request) {
            String userid = userid();
            JSONObject bank = store.find("banks", "bankName", request.getBankName());
            if (bank == null) {
                return fail(400, "不支持该银行");
            }
            synchronized (store) {
                for (Iterator<JSONObject> it = store.list("cards").iterator(); it.hasNext(); ) {
                    JSONObject card = it.next();
                    if (userid.equals(card.optString("userid")) && !card.optBoolean("verified")) {
                        it.remove();
                    }
                }
                JSONObject card = new JSONObject();
                put(card, "userid", userid);
                put(card, "bankAccount", request.getBankAccount());
                put(card, "identityLicence", request.getIdentityLicence());
                put(card, "bankName", request.getBankName());
                put(card, "bankLogo", bank.optString("bankLogo", ""));
                put(card, "bankCardNumber", request.getBankCardNumber());
                put(card, "bankPhone", request.getBankPhone());
                put(card, "verified", false);
                put(card, "created", System.currentTimeMillis() / 1000);
                store.list("cards").add(card);
            }
            store.issueCode(request.getBankPhone());
            return ok(Boolean.TRUE);
        }

        /** A right code makes the pending card the bound one (it replaces the card bound before). */
        public RpcResponse cardAuthenticate(String smsCode) {
            String userid = userid();
            synchronized (store) {
                JSONObject pending = card(userid, false);
                if (pending == null || !store.checkCode(pending.optString("bankPhone"), smsCode)) {
                    return ok(Boolean.FALSE);
                }
                for (Iterator<JSONObject> it = store.list("cards").iterator(); it.hasNext(); ) {
                    JSONObject card = it.next();
                    if (userid.equals(card.optString("userid")) && card.optBoolean("verified")) {
                        it.remove();
                    }
                }
                put(pending, "verified", true);
            }
            return ok(Boolean.TRUE);
        }

        public RpcResponse removeBindedBankCard(String bankCardNumber) {
            String userid = userid();
            synchronized (store) {
                for (Iterator<JSONObject> it = store.list("cards").iterator(); it.hasNext(); ) {
                    JSONObject card = it.next();
                    if (userid.equals(card.optString("userid")) && card.optBoolean("verified")
                            && card.optString("bankCardNumber").equals(bankCardNumber)) {
                        it.remove();
                        return ok(Boolean.TRUE);
                    }
                }
            }
            return ok(Boolean.FALSE);
        }

        public RpcResponse retrieveDriverPointsHistory(int pageIndex, int pageSize) {
            List<DriverPointsHistoryEntity> points = new ArrayList<DriverPointsHistoryEntity>();
            for (JSONObject record : mine(store, "points", userid())) {
                DriverPointsHistoryEntity entity = new DriverPointsHistoryEntity();
                entity.setId(record.optString("id"));
                entity.setOrderId(record.optString("orderId", null));
                entity.setPoints(record.optInt("points"));
                entity.setType(record.optString("type"));
                entity.setCreated((int) record.optLong("created"));
                entity.setUpdated((int) record.optLong("created"));
                points.add(entity);
            }
            return ok(page(points, pageIndex, pageSize));
        }

        /**
         * The home panel: income (trades), signed orders (state 4, today by the time it was signed)
         * and points, in all and today; lastestPointsValue is the points total before today.
         */
        public RpcResponse getAppWelcomeData(int clientType, int cityCode) {
            String userid = userid();
            long today = dayStart(Calendar.getInstance());
            DriverWelcomeDataDTO data = new DriverWelcomeDataDTO();
            for (JSONObject trade : mine(store, "trades", userid)) {
                if ("income".equals(trade.optString("kind"))) {
                    data.setTotalIncomeAmount(data.getTotalIncomeAmount() + trade.optInt("amount"));
                    data.setTodayIncomeAmount(data.getTodayIncomeAmount() + (trade.optLong("created") >= today ? trade.optInt("amount") : 0));
                }
            }
            synchronized (store) {
                for (JSONObject order : store.list("orders")) {
                    if (userid.equals(order.optString("driver")) && order.optInt("state") == 4) {
                        data.setTotalCompleteOrder(data.getTotalCompleteOrder() + 1);
                        org.json.JSONArray logs = order.optJSONArray("logs");
                        for (int i = 0; logs != null && i < logs.length(); i++) {
                            if (logs.optJSONObject(i).optInt("state") == 4 && logs.optJSONObject(i).optLong("created") >= today) {
                                data.setTodayCompleteOrder(data.getTodayCompleteOrder() + 1);
                                break;
                            }
                        }
                    }
                }
            }
            for (JSONObject record : mine(store, "points", userid)) {
                data.setCurrentPointsValue(data.getCurrentPointsValue() + record.optInt("points"));
                data.setLastestPointsValue(data.getLastestPointsValue() + (record.optLong("created") < today ? record.optInt("points") : 0));
            }
            return ok(data);
        }
    }

    /** The legacy trade services (fund records, payroll); the user is named by uid. */
    public static class Legacy {
        private final Store store;

        Legacy(Store store) {
            this.store = store;
        }

        /** Paid once the driver's ledger holds an income for the order; state -1: no such order. */
        public GetDriverPayedDTO checkDriverPayedByOrderNo(String uid, String orderNo) {
            GetDriverPayedDTO payed = new GetDriverPayedDTO();
            payed.setState(store.find("orders", "orderNumber", orderNo) == null ? -1 : 0);
            for (JSONObject trade : trades(uid)) {
                if ("income".equals(trade.optString("kind")) && trade.optString("orderNo").equals(orderNo)) {
                    payed.setGetPayed(true);
                }
            }
            return payed;
        }

        private List<JSONObject> trades(String uid) {
            JSONObject user = userByUid(store, uid);
            return user == null ? new ArrayList<JSONObject>() : mine(store, "trades", user.optString("userid"));
        }

        public com.alsalio.service.base.RpcResponse listFund(String uid, int year, int month, PageRequest pageRequest) {
            return funds(uid, year, month, pageRequest, false);
        }

        /** The month's income alone. */
        public com.alsalio.service.base.RpcResponse getShipperIncomeFundList(String uid, int year, int month, PageRequest pageRequest) {
            return funds(uid, year, month, pageRequest, true);
        }

        private com.alsalio.service.base.RpcResponse funds(String uid, int year, int month, PageRequest pageRequest, boolean income) {
            List<FundDTO> funds = new ArrayList<FundDTO>();
            Calendar when = Calendar.getInstance();
            for (JSONObject trade : trades(uid)) {
                when.setTimeInMillis(trade.optLong("created") * 1000L);
                if (when.get(Calendar.YEAR) == year && when.get(Calendar.MONTH) + 1 == month
                        && (!income || "income".equals(trade.optString("kind")))) {
                    FundDTO fund = new FundDTO();
                    fund.setId(trade.optLong("id"));
                    fund.setOrderNo(trade.optString("orderNo", null));
                    fund.setTitle(trade.optString("title"));
                    fund.setFundStatus(trade.optString("status"));
                    fund.setAmtInt(String.valueOf(trade.optInt("amount")));
                    fund.setAmtSign("MINUS".equals(trade.optString("sign")) ? "MINUS" : "PLUS");
                    fund.setTradeType(trade.optString("kind"));
                    fund.setGmtCreate(new Timestamp(trade.optLong("created") * 1000L));
                    funds.add(fund);
                }
            }
            return new com.alsalio.service.base.RpcResponse<PageResult<FundDTO>>(200, new PageResult<FundDTO>(funds.size(),
                    pageRequest, page(funds, pageRequest.getNumber(), pageRequest.getSize())), "");
        }

        /** One payroll line per week: the orders paid, their income and what is left after withdrawals. */
        public com.alsalio.service.base.RpcResponse getDriverPayroll(String userId, PageRequest pageRequest) {
            Map<Long, PayrollDTO> weeks = new LinkedHashMap<Long, PayrollDTO>();
            Calendar when = Calendar.getInstance();
            when.setFirstDayOfWeek(Calendar.MONDAY);
            for (JSONObject trade : trades(userId)) {
                if ("frozen".equals(trade.optString("kind"))) {
                    continue;
                }
                when.setTimeInMillis(trade.optLong("created") * 1000L);
                when.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                when.set(Calendar.HOUR_OF_DAY, 0);
                when.set(Calendar.MINUTE, 0);
                when.set(Calendar.SECOND, 0);
                when.set(Calendar.MILLISECOND, 0);
                PayrollDTO week = weeks.get(when.getTimeInMillis());
                if (week == null) {
                    week = new PayrollDTO();
                    week.setStartTime(new Timestamp(when.getTimeInMillis()));
                    weeks.put(when.getTimeInMillis(), week);
                }
                int amount = trade.optInt("amount");
                if ("MINUS".equals(trade.optString("sign"))) {
                    week.setAmtReal(week.getAmtReal() - amount);
                } else {
                    week.setAmtIncome(week.getAmtIncome() + amount);
                    week.setAmtReal(week.getAmtReal() + amount);
                    if (trade.has("orderNo")) {
                        week.setOrderCount(week.getOrderCount() + 1);
                    }
                }
            }
            List<PayrollDTO> all = new ArrayList<PayrollDTO>(weeks.values());
            return new com.alsalio.service.base.RpcResponse<PageResult<PayrollDTO>>(200, new PageResult<PayrollDTO>(all.size(),
                    pageRequest, page(all, pageRequest.getNumber(), pageRequest.getSize())), "");
        }
    }

    /**
     * CarRentalService: the charter jobs; a job is 0 before its application window, 1 while open
     * (waitTime: seconds left), -1 after. An application is kept in the job's "applicants".
     */
    public static class CarRental {
        private final Store store;

        CarRental(Store store) {
            this.store = store;
        }

        private static com.alsalio.service.base.RpcResponse reply(int status, Object body, String message) {
            return new com.alsalio.service.base.RpcResponse<Object>(status, body, message);
        }

        private static int state(JSONObject job, long now) {
            long opensAt = job.optLong("opensAt");
            return now < opensAt ? 0 : now < opensAt + job.optLong("openFor") ? 1 : -1;
        }

        private static boolean applied(JSONObject job, String userid) {
            org.json.JSONArray applicants = job.optJSONArray("applicants");
            for (int i = 0; applicants != null && i < applicants.length(); i++) {
                if (userid.equals(applicants.optString(i))) {
                    return true;
                }
            }
            return false;
        }

        public com.alsalio.service.base.RpcResponse getCarRentalInfo() {
            CarRentalInfoDTO info = new CarRentalInfoDTO();
            List<CarRentalTemplateDTO> templates = new ArrayList<CarRentalTemplateDTO>();
            for (JSONObject job : store.list("carRentals")) {
                CarRentalTemplateDTO template = new CarRentalTemplateDTO();
                template.setTemplateId(job.optString("templateId"));
                template.setTitle(job.optString("title"));
                template.setGuaranteePay(job.optString("guaranteePay"));
                template.setStartTime(job.optString("startTime"));
                template.setEndTime(job.optString("endTime"));
                templates.add(template);
                info.setRule(job.optString("rule"));
            }
            info.setTemplateDTOs(templates);
            info.setState(templates.isEmpty() ? 0 : 1);
            return reply(200, info, "");
        }

        public com.alsalio.service.base.RpcResponse getRecentApplicableJob() {
            long now = System.currentTimeMillis() / 1000;
            for (JSONObject job : store.list("carRentals")) {
                if (state(job, now) != -1) {
                    CarRentalJobDTO dto = new CarRentalJobDTO();
                    dto.setJobId(job.optString("jobId"));
                    dto.setTemplateId(job.optString("templateId"));
                    dto.setState(state(job, now));
                    long end = dto.getState() == 0 ? job.optLong("opensAt") : job.optLong("opensAt") + job.optLong("openFor");
                    dto.setCountDownEndTime((int) end);
                    dto.setWaitTime((int) (end - now));
                    return reply(200, dto, "");
                }
            }
            return reply(1001, null, "暂无可申请的包车");
        }

        public com.alsalio.service.base.RpcResponse applyCarRental(String jobId) {
            JSONObject user = store.session(null);
            JSONObject job = store.find("carRentals", "jobId", jobId);
            if (job == null) {
                return reply(1001, null, "包车信息已失效，请稍后重试");
            }
            CarRentalApplyResultDTO result = new CarRentalApplyResultDTO();
            synchronized (store) {
                if (state(job, System.currentTimeMillis() / 1000) != 1) {
                    result.setResult(2);
                    result.setResultMsg("申请失败");
                    result.setResultDetailMsg("当前不在申请时间内");
                } else if (applied(job, user.optString("userid"))) {
                    result.setResult(1);
                    result.setResultMsg("申请失败");
                    result.setResultDetailMsg("您已申请过该包车");
                } else {
                    job.optJSONArray("applicants").put(user.optString("userid"));
                    result.setResult(0);
                    result.setResultMsg("申请成功");
                    result.setResultDetailMsg(job.optString("title") + " " + job.optString("startTime") + "-"
                            + job.optString("endTime") + "，保底" + job.optString("guaranteePay") + "元");
                }
            }
            return reply(200, result, "");
        }

        /** The job the user applied for: state 2, counting down to the end of its application window. */
        public com.alsalio.service.base.RpcResponse getActiveJobState() {
            JSONObject user = store.user(null);
            for (JSONObject job : store.list("carRentals")) {
                if (user != null && applied(job, user.optString("userid"))) {
                    CarRentalJobStateDTO state = new CarRentalJobStateDTO();
                    state.setState(2);
                    state.setCountDownEndTime((int) (job.optLong("opensAt") + job.optLong("openFor")));
                    return reply(200, state, "");
                }
            }
            return reply(1001, null, "暂无包车任务");
        }
    }

    /** OrderBasicService.fetchOrderByOrderNumber: the order a trade record names, for its detail. */
    public static class TradeOrders {
        private final Store store;

        TradeOrders(Store store) {
            this.store = store;
        }

        public com.alsalio.service.base.RpcResponse fetchOrderByOrderNumber(String orderNumber) {
            JSONObject order = store.find("orders", "orderNumber", orderNumber);
            return new com.alsalio.service.base.RpcResponse<OrderInfo>(200, JSONPack.unpack(order, OrderInfo.class), "");
        }
    }
}
