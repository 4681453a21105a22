/*
 * Response data for one credit bill and its operation records. Lombok's @Data generates the
 * accessors, equals, hashCode and toString. The owed amount is not stored: getOwedAmount derives
 * it from the total and paid amounts.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import com.alsalio.odin.bridge.trade.dto.OperationRecordDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CreditBillWithOperationRecordsResponseDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private int id;
    /**
     * 还款单号
     */
    private String billNumber;
    /**
     * uid
     */
    private String uid;
    /**
     * 账单时间
     */
    private int paymentDate;
    /**
     * 偿还日期
     */
    private int repaymentDeadLine;
    /**
     * 已偿还金额
     */
    private int paidAmount;

    /**
     * 账单总金额
     */
    private int totalAmount;

    /**
     * 欠款：全部尚未还款时为totalAmount，还款后对应减少
     */
    public int getOwedAmount() {
        // Example: a totalAmount of 500 and a paidAmount of 200 give 300. If paidAmount exceeds
        // totalAmount, the result is negative.
        return totalAmount - paidAmount;
    }

    /**
     * 当前账单状态
     */
    private String status;

    private List<OperationRecordDTO> operationRecords;
}
