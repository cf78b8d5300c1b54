/*
 * Another empty class; an instance carries no data beyond its type.
 */
package com.baidu.pushcore

class RewardVideoFirstRequestDoneEvent
