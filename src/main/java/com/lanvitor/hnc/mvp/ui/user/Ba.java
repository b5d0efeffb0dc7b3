package com.lanvitor.hnc.mvp.ui.user;

public class Ba {
}
