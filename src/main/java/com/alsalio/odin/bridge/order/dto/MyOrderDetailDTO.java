package com.alsalio.odin.bridge.order.dto;

import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.trade.dto.OrderMoneyDetailDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MyOrderDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String orderNumber;
    private String parentOrderNumber;
    private String waybillNumber;
    private String warehouseNumber;
    private String allotId;
    private int tmsDriverId;
    private String operatorId;
    private int operate;
    private int status;
    private int orderSubstate;
    private boolean finished;
    private int locationType;
    private int returnOnCash;
    private int returnOnDebt;
    private String cargoName;
    private double weight;
    private double volume;
    private int quantity;
    private List<CargoModel> cargoList;
    private String remark;
    private int payType;
    private int payMode;
    private int collectType;
    private long price;
    private int tip;
    private int couponPrice;
    private int takePrice;
    private int givePrice;
    private int transportPrice;
    private int collectMoney;
    private int collectTransportPrice;
    private int takeCargoDiscount;
    private int giveCargoDiscount;
    private OrderMoneyDetailDTO money;
    private int carMode;
    private int calculatePriceType;
    private int publishTime;
    private int receiveTime;
    private int deliveryTime;
    private int departTime;
    private int created;
    private int timeToReply;
    private boolean readed;
    private boolean contacted;
    private boolean cancelable;
    private boolean needTakeCargo;
    private boolean needGiveCargo;
    private boolean needReceipt;
    private List<String> receiptImages;
    private String publishIcon;
    private String chooseDriverid;
    private String carrierName;
    private String carrierPhone;
    private String carrierCarNumber;
    private String carrierTrailerNo;
    private boolean specialLine;
    private String specialLineUid;
    private String specialLineTitle;
    private String specialLineName;
    private String specialLineAddr;
    private AddressNode specialLineStartAddress;
    private int longDistanceOperate;
    private int operateWithMap;
    private AddressNode publishSourceAddress;
    private AddressNode publishTargetAddress;
    private List<AddressNode> addressList;
    private List<AddressNode> currentAddress;
    private List<ProgressModel> progressList;

    @Data
    public static class CargoModel implements Serializable {

        private static final long serialVersionUID = 1L;

        private String cargoName;
        private double weight;
        private double volume;
        private int quantity;
    }

    @Data
    public static class ProgressModel implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderId;
        private String parentOrderId;
        private int status;
        private String event;
        private String notes;
        private int created;
        private boolean hasDetail;
        private boolean active;
    }

}
