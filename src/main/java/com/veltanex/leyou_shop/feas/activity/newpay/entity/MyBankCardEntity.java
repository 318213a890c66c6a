/*
 * Holds a response listing a customer's bound cards as BankCardInfo rows with a Long total, and
 * gives value equality over code, msg, rows and total.
 */
package com.veltanex.leyou_shop.feas.activity.newpay.entity;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;

import java.util.List;
import java.util.Objects;

public class MyBankCardEntity extends BaseEntity {
    public List<BankCardInfo> rows;
    public Long total;

    public MyBankCardEntity() {
    }

    /**
     * Sets the inherited code and msg directly and stores the passed list itself, so later changes
     * to that list show here.
     */
    public MyBankCardEntity(Integer code, String msg, List<BankCardInfo> rows, Long total) {
        this.code = code;
        this.msg = msg;
        this.rows = rows;
        this.total = total;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyBankCardEntity that = (MyBankCardEntity) o;
        // Rows compare element by element through BankCardInfo.equals, which ignores isDefault.
        // Two results that differ only in which card is default therefore compare equal.
        return Objects.equals(code, that.code) && Objects.equals(msg, that.msg) && Objects.equals(rows, that.rows) && Objects.equals(total, that.total);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, msg, rows, total);
    }

    @Override
    public String toString() {
        return "BankCardQueryResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rows=" + rows +
                ", total=" + total +
                '}';
    }
}
