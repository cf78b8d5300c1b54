/*
 * Gathers serving and neighbouring cell records from the telephony service into a list of
 * CellRecord objects. getCellInfoList checks the phone-state permission, then reads the subscriber
 * ID and network type to pick at most one of three private helpers. Each helper appends the
 * serving cell first, then one record per neighbour, to the list passed in. The helpers differ
 * only in where cid, lac, mnc and mcc come from and in the radio type string. The list is created
 * fresh on every call and is not shared.
 */
package com.baidu.pushcore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 基站信息收集
 */
public class CellInfoCollector {

    /**
     * Calendar.getInstance with a locale still uses the default time zone, so the offsets below
     * belong to the device zone. With a zone at +8 h and no DST, the result is 28,800,000 ms
     * smaller than System.currentTimeMillis().
     */
    public static long getUtcTimeMillis() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Shift the current time back by the zone and DST offsets
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET)));
        return calendar.getTimeInMillis();
    }

    /**
     * 获取基站信息
     *
     * @param context 上下文
     */
    public static ArrayList<CellRecord> getCellInfoList(Context context) {
        // The helpers below fill this list; it stays empty when neither the subscriber ID nor the
        // network type matches a branch.
        ArrayList<CellRecord> match = new ArrayList<CellRecord>();//存储基站信息


        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns null rather than an empty list, so callers
        // must handle both results.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        int networkType = mTelephonyManager.getNetworkType();//获取当前mobile网络类型
        java.lang.String sIMSI = mTelephonyManager.getSubscriberId();

        // With no subscriber ID the radio technology decides the reader. The CDMA family uses the
        // CDMA reader, EDGE/GPRS the GSM reader with operator codes, and UMTS/HSDPA the GSM reader
        // with blank codes. Any other type leaves the list empty.
        if ((sIMSI == null) || ("".equals(sIMSI))) {
            if ((networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) ||
                    (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) ||
                    (networkType == TelephonyManager.NETWORK_TYPE_CDMA) ||
                    (networkType == TelephonyManager.NETWORK_TYPE_1xRTT)) {
                addCdmaCells(match, mTelephonyManager);
            } else if ((networkType == TelephonyManager.NETWORK_TYPE_EDGE) ||
                    (networkType == TelephonyManager.NETWORK_TYPE_GPRS)) {
                addGsmCells(match, mTelephonyManager);
            } else if ((networkType == TelephonyManager.NETWORK_TYPE_UMTS) ||
                    (networkType == TelephonyManager.NETWORK_TYPE_HSDPA)) {
                addGsmCellsWithoutOperator(match, mTelephonyManager);
            }
        } else if (sIMSI.startsWith("46000") || sIMSI.startsWith("46002")) {
            addGsmCells(match, mTelephonyManager);
        } else if (sIMSI.startsWith("46001")) {
            addGsmCellsWithoutOperator(match, mTelephonyManager);
        } else if (sIMSI.startsWith("46003")) {
            addCdmaCells(match, mTelephonyManager);
        }
        return match;

    }

    /**
     * 添加cdma基站信息
     *
     * @param mCellInfo 基站信息列表
     * @param mTelephonyManager 电话管理器
     */
    @SuppressLint("MissingPermission")
    private static void addCdmaCells(ArrayList<CellRecord> mCellInfo,
                                     TelephonyManager mTelephonyManager) {

        // Only a CDMA cell location is read here; any other location adds no record.
        CellLocation location = mTelephonyManager.getCellLocation();
        // The operator string needs at least three characters because its first three become the
        // MCC below.
        if (!(location instanceof CdmaCellLocation) || mTelephonyManager.getNetworkOperator().length() < 3) {
            return;
        }
        CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
        CellRecord sinfo = new CellRecord();

        // CDMA values are mapped onto the GSM-style record: base station ID as cid, network ID as
        // lac, and system ID as mnc.
        sinfo.setCid(cdmaLocation.getBaseStationId());
        sinfo.setLac(cdmaLocation.getNetworkId());
        sinfo.setMnc(java.lang.String.valueOf(cdmaLocation.getSystemId()));
        sinfo.setMcc(mTelephonyManager.getNetworkOperator().substring(0, 3));
        sinfo.setRadioType("cdma");
        mCellInfo.add(sinfo);

        // Each neighbour contributes only its own cid. Its lac, mnc and mcc are copied from the
        // serving cell, so every record from this call shares them.
        List<NeighboringCellInfo> neighbours = mTelephonyManager.getNeighboringCellInfo();
        int count = neighbours.size();
        for (int i = 0; i < count; i++) {
            sinfo = new CellRecord();
            sinfo.setCid(neighbours.get(i).getCid());
            sinfo.setLac(cdmaLocation.getNetworkId());
            sinfo.setMnc(java.lang.String.valueOf(cdmaLocation.getSystemId()));
            sinfo.setMcc(mTelephonyManager.getNetworkOperator().substring(0, 3));
            sinfo.setRadioType("cdma");
            mCellInfo.add(sinfo);
        }

        if (Build.VERSION.SDK_INT >= 28) {
            mTelephonyManager.getSignalStrength().getCdmaDbm();
        }

    }

    /**
     * 添加gsm基站信息
     *
     * @param mCellInfo 基站信息列表
     * @param mTelephonyManager 电话管理器
     */
    @SuppressLint("MissingPermission")
    private static void addGsmCells(ArrayList<CellRecord> mCellInfo,
                                    TelephonyManager mTelephonyManager) {
        // The cast assumes the current location is a GsmCellLocation; a CDMA location here would
        // throw ClassCastException out of getCellInfoList.
        GsmCellLocation gcl = (GsmCellLocation) mTelephonyManager.getCellLocation();
        // The operator string is split by position: for "12345" the MCC is "123" and the MNC is
        // "45". With fewer than five characters the substrings could not be taken, so nothing is
        // added.
        if (gcl == null || mTelephonyManager.getNetworkOperator().length() < 5) {
            return;
        }
        CellRecord sinfo = new CellRecord();
        sinfo.setCid(gcl.getCid());
        sinfo.setLac(gcl.getLac());
        sinfo.setMnc(mTelephonyManager.getNetworkOperator().substring(3, 5));
        sinfo.setMcc(mTelephonyManager.getNetworkOperator().substring(0, 3));
        sinfo.setRadioType("gsm");
        mCellInfo.add(sinfo);

        // Neighbours get their own cid but reuse the serving cell's lac and operator codes.
        List<NeighboringCellInfo> neighbours = mTelephonyManager.getNeighboringCellInfo();
        int count = neighbours.size();
        for (int i = 0; i < count; i++) {
            sinfo = new CellRecord();
            sinfo.setCid(neighbours.get(i).getCid());
            sinfo.setLac(gcl.getLac());
            sinfo.setMnc(mTelephonyManager.getNetworkOperator().substring(3, 5));
            sinfo.setMcc(mTelephonyManager.getNetworkOperator().substring(0, 3));
            sinfo.setRadioType("gsm");
            mCellInfo.add(sinfo);
        }

    }

    /**
     * 添加gsm基站信息（不含运营商代码）
     *
     * @param mCellInfo 基站信息列表
     * @param mTelephonyManager 电话管理器
     */
    @SuppressLint("MissingPermission")
    private static void addGsmCellsWithoutOperator(
            ArrayList<CellRecord> mCellInfo, TelephonyManager mTelephonyManager) {

        // Unlike addGsmCells there is no operator-string check, because mcc and mnc are stored as
        // empty strings.
        GsmCellLocation gcl = (GsmCellLocation) mTelephonyManager.getCellLocation();
        if (gcl == null) {
            return;
        }
        CellRecord sinfo = new CellRecord();
        sinfo.setCid(gcl.getCid());
        sinfo.setLac(gcl.getLac());
        sinfo.setMnc("");
        sinfo.setMcc("");
        sinfo.setRadioType("gsm");
        mCellInfo.add(sinfo);

        // Neighbour records repeat the serving lac and the empty operator codes.
        List<NeighboringCellInfo> neighbours = mTelephonyManager.getNeighboringCellInfo();
        int count = neighbours.size();
        for (int i = 0; i < count; i++) {
            sinfo = new CellRecord();
            sinfo.setCid(neighbours.get(i).getCid());
            sinfo.setLac(gcl.getLac());
            sinfo.setMnc("");
            sinfo.setMcc("");
            sinfo.setRadioType("gsm");
            mCellInfo.add(sinfo);
        }

    }

}
