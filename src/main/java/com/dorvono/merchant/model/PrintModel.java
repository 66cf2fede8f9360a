package com.dorvono.merchant.model;

import java.util.Map;

/**
 * 打印内容：小票模板（checklist、checklistWithUserInfo、kitchen、groupPurchaseOrderCheckList）和 isNew
 */
public class PrintModel extends BaseModel<Map<String, String>> {
}
