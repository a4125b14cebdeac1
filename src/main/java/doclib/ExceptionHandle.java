/*
 * Delegates to codset.ExceptionHandle, giving the same "[level] message" text.
 */
package doclib;

/**
 * 异常处理: 同 codset.ExceptionHandle
 */
public class ExceptionHandle {

	public static String exceptionHandle(int level, String message) {
		return codset.ExceptionHandle.exceptionHandle(level, message);
	}
}
