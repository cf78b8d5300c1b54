/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.baidu.pushcore;

public class AdExposureReportedEvent {
}
