/*
 * Login switch; LoginSettings treats unknown names as DISABLED.
 */
package com.zalverel.config.type

enum class LoginType { DISABLED, ENABLED }
