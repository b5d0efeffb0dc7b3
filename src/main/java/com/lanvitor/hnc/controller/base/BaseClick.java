/*
 * Click listener base that ignores any click within 300 ms of the last accepted one and passes
 * accepted clicks to click.
 */
package com.lanvitor.hnc.controller.base;

import android.view.View;

public  abstract  class BaseClick implements  View.OnClickListener{

    long time ;

    @Override
    public void onClick(View v) {
        long currTime=System.currentTimeMillis();
        if (currTime-time>300){
            time=currTime;
            click(v);
        }

    }

    public abstract void click(View v);
}
