package codset;

/**
 * 异常处理: 生成抛给调用方的错误信息
 */
public class ExceptionHandle {

	/**
	 * @param level 错误级别
	 * @param message 原错误信息, 保留在返回的文本中
	 */
	public static String exceptionHandle(int level, String message) {
		return "[" + level + "] " + message;
	}
}
