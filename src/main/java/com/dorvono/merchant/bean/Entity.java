/*
 * An empty base type whose only effect is to make each subclass Serializable.
 */
package com.dorvono.merchant.bean;

import java.io.Serializable;

public class Entity implements Serializable {

}
