/*
 * Types the BaseModel answer's value as an ArrayList of GroupService entries.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.GroupService;

import java.util.ArrayList;

public class GroupServiceModel extends BaseModel<ArrayList<GroupService>> {
}
