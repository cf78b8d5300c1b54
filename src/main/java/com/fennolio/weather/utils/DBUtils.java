/*
 * Singleton query layer over the database that DBManager returns. It reads the citys table, which
 * has code and name columns for province, city, district and street, and the wannianli table,
 * which is keyed by datestr. The single instance is built when InstanceHolder is first used; its
 * field initializer copies and opens the database then, on the calling thread. Each lookup runs
 * raw SQL with bound arguments and maps rows into PCDBean objects. The third constructor argument
 * is 1 for province rows, 2 for city rows, 3 for district rows and 4 for street rows or combined
 * search hits. The method then closes the cursor and returns the list. Any exception is printed
 * and returns whatever was collected before it.
 */
package com.fennolio.weather.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fennolio.weather.bean.PCDBean;
import com.fennolio.weather.bean.WanNianLiResp;
import com.jy.utils.AppGlobals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBUtils {

    /**
     * The instance lives in InstanceHolder, so the database copy and open run on the first call, on
     * the calling thread.
     */
    public static synchronized DBUtils getInstance() {
        // JVM class initialization runs InstanceHolder's initializer once, so every call returns
        // the same object.
        return InstanceHolder.dbUtils;
    }

    /**
     * Runs during construction, so an application context from AppGlobals must be available before
     * InstanceHolder is first touched.
     */
    public SQLiteDatabase sqLiteDatabase=new DBManager(AppGlobals.getApplication()).DBManager(AppGlobals.getApplication().getPackageName());


    /**
     * 获取省
     */
    public List<PCDBean> getProvince() {
        List<PCDBean> list = new ArrayList<>();
        try {

            // Grouping by province collapses the many street rows into one row per province. Only
            // the province columns are read from each group.
            Cursor cursor = sqLiteDatabase.rawQuery("select district_code,district, province_code,province ,city_code,city,street_code,street  from citys   group by  province_code,province", null);

            while (cursor.moveToNext()) {
                String province_code = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String province_name = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                PCDBean pcdBean = new PCDBean(province_code, province_name, 1);
                list.add(pcdBean);
            }
            //追加台湾
            PCDBean pcdBean = new PCDBean("710000", "台湾", 1);
            list.add(pcdBean);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the query throws, the Taiwan entry is skipped and the list holds only the rows read
        // before the failure.
        return list;
    }

    /**
     * 根据省编码获取城市
     *
     * @param parentId 省编码
     */
    public List<PCDBean> getCity(String parentId) {
        List<PCDBean> list = new ArrayList<>();

        try {
            // One row per distinct city code and name within the given province_code. The code
            // string must match the stored value exactly.
            Cursor cursor = sqLiteDatabase.rawQuery("select      city_code,city        from citys  where province_code=? group by city_code,city", new String[]{parentId});

            while (cursor.moveToNext()) {
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));

                PCDBean pcdBean = new PCDBean(cityCode, cityName, 2);
                list.add(pcdBean);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据城市编码获取区县
     *
     * @param parentId 城市编码
     */
    public List<PCDBean> getDistrict(String parentId) {
        List<PCDBean> list = new ArrayList<>();
        try {
            // One bean per distinct district within the given city_code. The province, city and
            // street columns are selected but not read.
            Cursor cursor = sqLiteDatabase.rawQuery("select district_code,district, province_code,province ,city_code,city,street_code,street    from citys  where city_code=? group by district_code,district", new String[]{parentId});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                PCDBean pcdBean = new PCDBean(districtCode, districtName, 3);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same mapping as getDistrict, but filtered on province_code. Every district of a province
     * comes back in one list, without the city level.
     */
    public List<PCDBean> getDistrictFromProvince(String parentId) {
        List<PCDBean> list = new ArrayList<>();
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("select district_code,district, province_code,province ,city_code,city,street_code,street    from citys  where province_code=? group by district_code,district", new String[]{parentId});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                PCDBean pcdBean = new PCDBean(districtCode, districtName, 3);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The argument is matched against province_code, not city_code. Rows are grouped by city_code,
     * and each bean repeats cityName in its last three name slots.
     */
    public List<PCDBean> getListByCityCode(String defaultCityCode) {
        List<PCDBean> list = new ArrayList<>();
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("select district_code,district, province_code,province ,city_code,city,street_code,street from citys  where province_code=? group by city_code ", new String[]{defaultCityCode});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String streetCode = cursor.getString(cursor.getColumnIndexOrThrow("street_code"));
                String streetName = cursor.getString(cursor.getColumnIndexOrThrow("street"));
                PCDBean pcdBean = new PCDBean(cityCode, cityName, 2, provinceName, cityName, cityName, cityName);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Also filtered on province_code, but grouped by street_code while mapping the district
     * columns. A district with several streets therefore yields several identical level-3 beans.
     */
    public List<PCDBean> getListByStreetCode(String defaultCityCode) {
        List<PCDBean> list = new ArrayList<>();
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("select district_code,district, province_code,province, city_code,city,street_code,street  from citys where province_code=? group by street_code ",
                    new String[]{defaultCityCode});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String streetCode = cursor.getString(cursor.getColumnIndexOrThrow("street_code"));
                String streetName = cursor.getString(cursor.getColumnIndexOrThrow("street"));

                PCDBean pcdBean = new PCDBean(districtCode, districtName, 3, provinceName, districtName, districtName, districtName);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据区县编码获取乡镇
     *
     * @param parentId 区县编码
     */
    public List<PCDBean> getTownship(String parentId) {
        List<PCDBean> list = new ArrayList<>();
        try {
            // One level-4 bean per street in the given district. Each bean carries the full
            // province, city, district and street name chain.
            Cursor cursor = sqLiteDatabase.rawQuery("select  district_code,district, province_code,province ,city_code,city,street_code,street   from citys  where district_code=? group by street_code,street", new String[]{parentId});

            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String streetCode = cursor.getString(cursor.getColumnIndexOrThrow("street_code"));
                String streetName = cursor.getString(cursor.getColumnIndexOrThrow("street"));
                PCDBean pcdBean = new PCDBean(streetCode, streetName, 4, provinceName, cityName, districtName, streetName);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<PCDBean> getTownshipFromCity(String parentId) {
        List<PCDBean> list = new ArrayList<>();
        try {
            // Same as getTownship, but it covers every street in the city, across all of its
            // districts.
            Cursor cursor = sqLiteDatabase.rawQuery("select  district_code,district, province_code,province ,city_code,city,street_code,street   from citys  where city_code=? group by street_code,street", new String[]{parentId});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String streetCode = cursor.getString(cursor.getColumnIndexOrThrow("street_code"));
                String streetName = cursor.getString(cursor.getColumnIndexOrThrow("street"));

                PCDBean pcdBean = new PCDBean(streetCode, streetName, 4, provinceName, cityName, districtName, streetName);
                list.add(pcdBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<PCDBean> getAllDataLike(String text) {
        List<PCDBean> list = new ArrayList<>();
        try {

            // Wraps the text for a substring match, so "北京" becomes "%北京%". Any % or _ typed by
            // the user acts as a wildcard. A null text becomes "%null%", and the later equals call
            // then throws, which the catch turns into returning only the rows already read.
            String like = "%" + text + "%";
            // A row matches when any of the four name columns contains the text. Grouping by
            // street leaves one hit per street, so a province-name match returns every street in
            // that province.
            String name = "select  district_code,district, province_code,province ,city_code,city,street_code,street   from citys  where district like ?  or province like ? or  city like ? or  street like ? group by street_code,street";
            // Logs only the SQL template; the bound search text does not appear in the log.
            Log.e("TABLE_QUERY", name);
            Cursor cursor = sqLiteDatabase.rawQuery(name, new String[]{like, like, like, like});
            while (cursor.moveToNext()) {
                String districtCode = cursor.getString(cursor.getColumnIndexOrThrow("district_code"));
                String districtName = cursor.getString(cursor.getColumnIndexOrThrow("district"));
                String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                String streetCode = cursor.getString(cursor.getColumnIndexOrThrow("street_code"));
                String streetName = cursor.getString(cursor.getColumnIndexOrThrow("street"));
                PCDBean pcdBean = new PCDBean(streetCode, streetName, 4, provinceName, cityName, districtName, streetName);
                list.add(pcdBean);


            }

            cursor.close();

            // Fires only on an exact match of one of four strings, so "台北" does not add the entry.
            // Index 0 places it ahead of all database hits.
            if (text.equals("台") || text.equals("湾") || text.equals("省") || text.equals("台湾")) {
                PCDBean pcdBean = new PCDBean("710000", "台湾", 4, "台湾", "台湾", "台湾", "台湾");
                list.add(0,pcdBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Searches in three passes and concatenates the results in that order: city hits, then
     * district hits, then street hits. A name that matches at several levels appears once per
     * level.
     */
    public List<PCDBean> getAllDataLike2(String text) {
        List<PCDBean> list = new ArrayList<>();
        try {
            String like = "%" + text + "%";
            //先去查询城市
            if (!text.equals("城区")) {
                // DISTINCT over the four selected columns reduces the many street rows to one row
                // per city.
                String name = "select distinct * from (select province,province_code,city,city_code from citys where city like ?)";
                Cursor cursor = sqLiteDatabase.rawQuery(name, new String[]{like});
                while (cursor.moveToNext()) {
                    String provinceCode = cursor.getString(cursor.getColumnIndexOrThrow("province_code"));
                    String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
                    String cityCode = cursor.getString(cursor.getColumnIndexOrThrow("city_code"));
                    String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
                    // Only city-level results with this name are dropped. Districts and streets
                    // under it still come back from the later passes with it as their city name.
                    if (!cityName.equals("重庆郊县")) {
                        PCDBean pcdBean = new PCDBean(cityCode, cityName, 2, provinceName, cityName, "", "");
                        list.add(pcdBean);
                    }
                }

                cursor.close();
            }
            //查询区域
            String districtName = "select  distinct * from ( select  province_code,province ,city_code,city,district_code,district  from citys where district like ?)";
            Cursor districtCursor = sqLiteDatabase.rawQuery(districtName, new String[]{like});
            while (districtCursor.moveToNext()) {
                String provinceCode = districtCursor.getString(districtCursor.getColumnIndexOrThrow("province_code"));
                String provinceName = districtCursor.getString(districtCursor.getColumnIndexOrThrow("province"));
                String cityCode = districtCursor.getString(districtCursor.getColumnIndexOrThrow("city_code"));
                String cityName = districtCursor.getString(districtCursor.getColumnIndexOrThrow("city"));
                String districtCode = districtCursor.getString(districtCursor.getColumnIndexOrThrow("district_code"));
                String districtName2 = districtCursor.getString(districtCursor.getColumnIndexOrThrow("district"));
                PCDBean pcdBean = new PCDBean(districtCode, districtName2, 3, provinceName, cityName, districtName2, "");
                list.add(pcdBean);

            }

            districtCursor.close();

            //最后查询镇区
            String townName = "select  distinct * from ( select  province_code,province ,city_code,city,district_code,district,street_code,street  from citys where street like ?)";
            Cursor townCursor = sqLiteDatabase.rawQuery(townName, new String[]{like});
            while (townCursor.moveToNext()) {
                String provinceCode = townCursor.getString(townCursor.getColumnIndexOrThrow("province_code"));
                String provinceName = townCursor.getString(townCursor.getColumnIndexOrThrow("province"));
                String cityCode = townCursor.getString(townCursor.getColumnIndexOrThrow("city_code"));
                String cityName = townCursor.getString(townCursor.getColumnIndexOrThrow("city"));
                String districtCode = townCursor.getString(townCursor.getColumnIndexOrThrow("district_code"));
                String districtName2 = townCursor.getString(townCursor.getColumnIndexOrThrow("district"));
                String streetCode = townCursor.getString(townCursor.getColumnIndexOrThrow("street_code"));
                String streetName = townCursor.getString(townCursor.getColumnIndexOrThrow("street"));
                PCDBean pcdBean = new PCDBean(streetCode, streetName, 4, provinceName, cityName, districtName2, streetName);
                list.add(pcdBean);


            }

            townCursor.close();

            // Same exact-text rule as in getAllDataLike. Inserting at 0 puts the entry before the
            // city hits.
            if (text.equals("台") || text.equals("湾") || text.equals("省") || text.equals("台湾")) {
                PCDBean pcdBean = new PCDBean("710000", "台湾", 4, "台湾", "台湾", "台湾", "台湾");
                list.add(0, pcdBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Starts from a placeholder response, which is returned unchanged when no row matches. The
     * date argument must equal the stored datestr text exactly. If several rows match, each one
     * overwrites the fields and the last row wins.
     */
    public WanNianLiResp getWannianli(String date) {
        WanNianLiResp wanNianLiResp = new WanNianLiResp("", "", "", "", 1, 1, "", "", "", 1, "", "", 1, "");
        try {
            String sql = "select * from wannianli where datestr=?;";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{date});
            while (cursor.moveToNext()) {
                String datestr = cursor.getString(cursor.getColumnIndexOrThrow("datestr"));
                // Stored datestr values are parsed as yyyyMMdd and reformatted as yyyy-MM-dd. A
                // value in any other form throws ParseException, which the catch handles, and the
                // fields set earlier are kept.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date2 = simpleDateFormat.parse(datestr);
                simpleDateFormat.applyPattern("yyyy-MM-dd");
                String format = simpleDateFormat.format(date2);
                String lunarCalendar = cursor.getString(cursor.getColumnIndexOrThrow("lunarCalendar"));
                String suit = cursor.getString(cursor.getColumnIndexOrThrow("suit"));
                String weekDay = cursor.getString(cursor.getColumnIndexOrThrow("weekDay"));
                String constellation = cursor.getString(cursor.getColumnIndexOrThrow("constellation"));
                String avoid = cursor.getString(cursor.getColumnIndexOrThrow("avoid"));

                wanNianLiResp.setDate(format);
                wanNianLiResp.setSuit(suit);
                wanNianLiResp.setWeekDay(weekDay);
                wanNianLiResp.setAvoid(avoid);
                wanNianLiResp.setConstellation(constellation);
                wanNianLiResp.setLunarCalendar(lunarCalendar);

            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wanNianLiResp;
    }

    /**
     * Holding the instance in a nested class delays creating it, and with it opening the database,
     * until getInstance first reads this field.
     */
    public static final class InstanceHolder {
        public static DBUtils dbUtils = new DBUtils();

        private InstanceHolder() {
        }
    }


    /**
     * Private, so InstanceHolder holds the only instance.
     */
    private DBUtils() {

    }


}
