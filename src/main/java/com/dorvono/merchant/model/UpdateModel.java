/*
 * Types the BaseModel answer's value as one AppVersion.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.AppVersion;

public class UpdateModel extends BaseModel<AppVersion> {
}
