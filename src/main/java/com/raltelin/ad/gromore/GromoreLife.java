package com.raltelin.ad.gromore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GromoreLife {
    /**
     * Keyed by identity hash code, not equals. Callbacks are held weakly, so binding does not keep
     * them alive.
     */
    private HashMap<Integer, List<WeakReference<GromoreLifeCall>>> lifeCallMap= new HashMap<>();
    public static GromoreLife instance;
    public static GromoreLife getInstance(){
        if (instance == null){
            instance = new GromoreLife();
        }
        return instance;
    }
    public void notifyDestroyed(Object obj){
        try {
            // Removing the entry makes each callback fire at most once. For an unbound object the
            // list is null, and the exception is silently caught.
            List<WeakReference<GromoreLifeCall>> listener = lifeCallMap.remove(System.identityHashCode(obj));
            for (WeakReference<GromoreLifeCall> call : listener
            ) {
                if (call != null&&call.get()!=null) {
                    call.get().onDestory();
                }

            }
        }catch (Exception e){

        }

    }
    public void bind(Object obj,GromoreLifeCall call){
        if (lifeCallMap==null){
            lifeCallMap = new HashMap<>();
        }
        try {
            List<WeakReference<GromoreLifeCall>> listener = lifeCallMap.get(System.identityHashCode(obj));
            if (listener == null){
                listener = new ArrayList<>();
            }
            // Appends without checking, so binding the same callback twice fires it twice.
            listener.add(new WeakReference<>(call));
            lifeCallMap.put(System.identityHashCode(obj),listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface GromoreLifeCall{
        void onDestory();
    }
}
