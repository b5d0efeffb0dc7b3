/*
 * Declares UserBean, a Serializable class with no fields, used as the data type of UserApi
 * replies.
 */
package com.lanvitor.hnc.mvp.data.model;

import java.io.Serializable;

public class UserBean implements Serializable{
}
