package com.rennofen.android.runtimepermissions;

/**
 * @Description: 权限请求接口状态
 */
enum Permissions {

    // 权限授予
    GRANTED,
    // 权限拒绝
    DENIED,
    // 权限不存在
    NOT_FOUND

}
