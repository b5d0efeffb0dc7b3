package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：首页-国家
 */
public class HomepageCountrys {

}
