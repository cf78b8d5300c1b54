package com.fennolio.weather.ui.activity.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fennolio.weather.bean.PCDBean;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.base.BaseViewModel;
import com.fennolio.weather.utils.DBUtils;
import com.zd.kltq.bean.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * The saved cities for the add-city screens and the city manager (kept by AppRepo, at most 9),
 * and the provinces of the city database for the province grid.
 */
public class CityManagerViewModel extends BaseViewModel {
    private static final int MAX_CITIES = 9;

    /** The saved cities, posted by getCities, addCity and updateCities. */
    public final MutableLiveData<List<CityInfoBean>> cities = new MutableLiveData<>();

    /** The provinces, posted by loadProvinces. */
    public final MutableLiveData<List<PCDBean>> provcesList = new MutableLiveData<>();

    /** Whether the located city is already the current selection (posted by the add-city screens). */
    private final MutableLiveData<Boolean> addToList = new MutableLiveData<>();

    public CityManagerViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> isAddToList() {
        return addToList;
    }

    public void getCities() {
        cities.postValue(AppRepo.getInstance().getCitiesSync());
    }

    /** The saved cities, also posted to cities. */
    public List<CityInfoBean> getCities_2() {
        ArrayList<CityInfoBean> list = AppRepo.getInstance().getCitiesSync();
        cities.postValue(list);
        return list;
    }

    public void loadProvinces() {
        Schedulers.io().scheduleDirect(() -> provcesList.postValue(DBUtils.getInstance().getProvince()));
    }

    /**
     * Saves city and makes it the selected one. A saved city with the same code (or, for a located
     * city, the saved located city) is replaced in place; a new located city goes first, any
     * other new city last. A new city beyond the ninth is not saved.
     */
    public void addCity(CityInfoBean city) {
        ArrayList<CityInfoBean> list = AppRepo.getInstance().getCitiesSync();
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            CityInfoBean saved = list.get(i);
            if (TextUtils.equals(saved.getCode(), city.getCode()) || (city.isLocal && saved.isLocal)) {
                index = i;
                break;
            }
        }
        if (index == -1 && list.size() >= MAX_CITIES) {
            return;
        }
        for (CityInfoBean saved : list) {
            saved.isSelected = false;
        }
        city.isSelected = true;
        if (index != -1) {
            list.set(index, city);
        } else if (city.isLocal) {
            list.add(0, city);
        } else {
            list.add(city);
        }
        AppRepo.getInstance().addCitySync(list);
        cities.postValue(list);
    }

    /** Saves list as the cities in its order. */
    public void updateCities(List<CityInfoBean> list) {
        AppRepo.getInstance().addCitySync(list);
        // A copy: observers refill their own lists from it, and list may be one of them.
        cities.postValue(new ArrayList<>(list));
    }
}
