package com.lanvitor.hnc.mvp.ui;

public class BB {
}
