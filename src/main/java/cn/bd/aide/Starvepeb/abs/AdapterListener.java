package cn.bd.aide.Starvepeb.abs;

/**
 * 列表项监听
 *
 */
public interface AdapterListener {
}
