/*
 * Marker base that makes model classes Serializable; it adds no members.
 */
package cn.bd.aide.Starvepeb.abs;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
