package org.cocos2dx.data;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.utils.SharedPreferencesUtil;

/**
 * Caches coin, live and level in memory and writes each change straight through to the
 * "player_data" preferences file, so reads never touch storage.
 */
public class PlayerData {
    private final int INIT_COIN = 666;
    private final int INIT_LIVE = 555;
    private final int INIT_LEVEL = 0;

    private final String FILE_NAME = "player_data";

    private final String KEY_COIN = "coin";
    private final String KEY_LIVE = "live";
    private final String KEY_LEVEL = "level";

    private static PlayerData instance = null;

    private int coin;
    private int live;
    private int level;

    /**
     * Reads go through AppActivity.s_instance, so that activity must be set before the first
     * getInstance call.
     */
    public PlayerData(){
        coin = getItem(KEY_COIN,INIT_COIN);
        live = getItem(KEY_LIVE,INIT_LIVE);
        level = getItem(KEY_LEVEL,INIT_LEVEL);
    }

    private int getItem(String key,int def){
        return SharedPreferencesUtil.getItem(AppActivity.s_instance,FILE_NAME,key,def);
    }

    private void setItem(String key,int val){
        SharedPreferencesUtil.setItem(AppActivity.s_instance,FILE_NAME,key,val);
    }

    public int getCoin() {
        return coin;
    }

    public void addCoin(int coin) {
        this.coin += coin;
        // Coin is floored at zero, so a spend larger than the balance leaves 0 rather than a
        // negative count.
        if (this.coin < 0) this.coin = 0;
        setItem(KEY_COIN,this.coin);
    }

    public int getLive() {
        return live;
    }

    public void addLive(int live) {
        this.live += live;
        if (this.live < 0) this.live = 0;
        setItem(KEY_LIVE,this.live);
    }

    public int getLevel() {
        return level;
    }

    /**
     * Unlike coin and live, level is stored as given with no lower bound.
     */
    public void setLevel(int level) {
        this.level = level;
        setItem(KEY_LEVEL,this.level);
    }

    /**
     * Lazy and unsynchronized; safe only while every caller is on one thread.
     */
    public static PlayerData getInstance(){
        if (instance == null){
            instance = new PlayerData();
        }
        return instance;
    }
}
