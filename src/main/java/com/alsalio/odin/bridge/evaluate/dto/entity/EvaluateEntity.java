/*
 * Holds one evaluation record with its text, integer status, numeric score and integer creation
 * time.
 */
package com.alsalio.odin.bridge.evaluate.dto.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class EvaluateEntity implements Serializable {
    
    /**
     * A fixed version ID keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = 1L;

	// 评价内容
    private String content;
    // 评价状态
    private int status;
    // 评分
    private double score;
    // 创建时间
    private int created;
}
