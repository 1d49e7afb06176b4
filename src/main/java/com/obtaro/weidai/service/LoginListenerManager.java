/*
 * Keeps a static, process-wide list of login-change listeners. rigistLoginListener adds each
 * listener once and unRisitLoginListener removes it. changeLoginStatus calls every registered
 * listener in registration order.
 */
package com.obtaro.weidai.service;

import java.util.ArrayList;
import java.util.List;

public class LoginListenerManager {

    /**
     * Holds strong references, so a listener stays reachable until it is unregistered.
     */
    private static List<OnLoginChangeListener> list = new ArrayList<OnLoginChangeListener>();
    
    public static void rigistLoginListener(OnLoginChangeListener onLoginChangeListener){
        if(!list.contains(onLoginChangeListener)){
            list.add(onLoginChangeListener);
        }
    }
    
    public static void unRisitLoginListener(OnLoginChangeListener onLoginChangeListener){
        if(list.contains(onLoginChangeListener)){
            list.remove(onLoginChangeListener);
        }
    }
    
    public static void changeLoginStatus(){
        for (int i = 0; i < list.size(); i++) {
            list.get(i).OnUserLoginChanged();
        }
    }
    
    public interface OnLoginChangeListener{
        void OnUserLoginChanged();
    }
    
}
