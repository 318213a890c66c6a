/*
 * Declares three plain constants with no fields, values or methods attached.
 */
package com.veltanex.leyou_shop.feas.enumm;

/**
 * 登录用户角色枚举
 */
public enum UserRole {
    DSD, DSS, PLAT
}
