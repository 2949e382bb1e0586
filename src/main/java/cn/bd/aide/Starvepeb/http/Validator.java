package cn.bd.aide.Starvepeb.http;

/**
 * 请求数据的验证接口
 *
 */
public interface Validator {
	/**
	 * 实体类的状态检查
	 * @return 数据是否有效
	 */
	public boolean isValid();
	
}
