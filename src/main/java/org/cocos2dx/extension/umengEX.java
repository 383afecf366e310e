/*
 * Forwards game analytics calls to the Umeng game agent, using the activity passed to init, which
 * must be called before the other methods. onResume and onPause hand the stored activity to the
 * agent's session hooks.
 */
package org.cocos2dx.extension;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

//友盟SDKAPI
public class umengEX {
    private static  Cocos2dxActivity s_instance;  //cocos2d-x的activity
    public static void init(Cocos2dxActivity activity) {
        s_instance = activity;
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(s_instance);
        MobclickAgent.setScenarioType(s_instance, MobclickAgent.EScenarioType.E_UM_GAME);
    }
    
    public static void onResume(){
        UMGameAgent.onResume(s_instance);
    }
    
    public static void onPause(){
        UMGameAgent.onPause(s_instance);
    }
    
    public static void pay(final int money, final String itemName,final  int amount,final int iap){
      // A constant 1 is passed as the third argument, with amount as the fourth.
      UMGameAgent.pay(money, itemName, 1, amount, iap);
    }
    
    public static void onEvent(String id, String result){
        // An empty result sends only the event id. Otherwise result goes as the event label. A
        // null result throws here.
        if(result.equals("")){
            MobclickAgent.onEvent(s_instance, id);
        }else{
            MobclickAgent.onEvent(s_instance, id, result);
        }
    }
    
    public static void login(String id){
      UMGameAgent.onProfileSignIn(id);
    }
    
    public static void signout() {
            UMGameAgent.onProfileSignOff();
    }
}
