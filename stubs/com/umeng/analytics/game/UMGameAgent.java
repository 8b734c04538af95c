package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

// Stand-in for Umeng's UMGameAgent (Umeng game AAR). Nothing is sent: each call is logged under "UMGameAgent".
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel " + level);
    }

    public static void buy(String item, int amount, double price) {
        Log.i(TAG, "buy " + item + " " + amount + " " + price);
    }

    public static void use(String item, int amount, double price) {
        Log.i(TAG, "use " + item + " " + amount + " " + price);
    }

    public static void bonus(String item, int amount, double price, int source) {
        Log.i(TAG, "bonus " + item + " " + amount + " " + price + " " + source);
    }

    public static void bonus(double coin, int source) {
        Log.i(TAG, "bonus " + coin + " " + source);
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
