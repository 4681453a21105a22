/*
 * Runs one Hessian remote call described by a HessianServiceEntity and turns failures into
 * AsynEventException with a status code. onExecute first checks the network. It then derives
 * parameter types from the argument values, finds the service method by reflection, builds a proxy
 * for the URL through KDHessianProxyFactory and invokes it. The reply then passes through onFilter
 * and the subclass hook onAfterExecute. onExecute reads the entry it is handed, while onFilter and
 * getCondition use the one given to the constructor.
 */
package com.alsalio.normandie.network.nhessian;

import android.text.TextUtils;
import android.util.Log;

import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.HessianRuntimeException;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.utils.BeanUtils;
import com.alsalio.normandie.utils.StatusCode;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.BaseAsynModel;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.FieldUtil;
import com.umbra.common.util.NetWorkUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

public class HessianAsynModel<Resp> extends BaseAsynModel<HessianServiceEntity, Resp> {
	private HessianServiceEntity mCond;
	private String mUrl;

	protected HessianProxyFactory mFactory = new KDHessianProxyFactory();

	public HessianAsynModel(HessianServiceEntity entry, String url, IBaseVListener<Resp> listener) {
		super(listener);
		mCond = entry;
		// Debug mode is on, the read timeout is REQUEST_TIME_OUT (30000 ms) and Hessian 2 replies
		// are switched off.
		mFactory.setDebug(true);
		mFactory.setReadTimeout(HessianUrlManager.REQUEST_TIME_OUT);
		mFactory.setHessian2Reply(false);
		mUrl = url;
	}

	/**
	 * Argument values arrive boxed in an Object[], so wrapper classes are mapped back to
	 * primitives for the lookup: an Integer 5 yields int.class. Other classes, such as String,
	 * pass through unchanged.
	 */
	private Class<?> typeChanage(Class<?> clazz) {
		// 包装类型统一转换为基本类型
		if (clazz == boolean.class || clazz == Boolean.class) {
			return boolean.class;
		} else if (clazz == byte.class || clazz == Byte.class) {
			return byte.class;
		} else if (clazz == char.class || clazz == Character.class) {
			return char.class;
		} else if (clazz == short.class || clazz == Short.class) {
			return short.class;
		} else if (clazz == int.class || clazz == Integer.class) {
			return int.class;
		} else if (clazz == long.class || clazz == Long.class) {
			return long.class;
		} else if (clazz == float.class || clazz == Float.class) {
			return float.class;
		} else if (clazz == double.class || clazz == Double.class) {
			return double.class;
		}

		return clazz;
	}

	@Override
	public final Resp onExecute(int what, HessianServiceEntity entry) throws Throwable {
		// 101: 网络未连接
		if (!NetWorkUtil.isNetworkConnected(AbsApplication.app)) {
			// This check sits outside the try, so its exception reaches the caller directly and
			// skips the error mapping below.
			throw new AsynEventException(101,
					StatusCode.getServExceptionMessage(101));
		}

		try {
			// A missing entry, method name or service class is signalled with
			// IllegalAccessException, which the catch below maps to code 102.
			if (entry == null || TextUtils.isEmpty(entry.mMethodName) || entry.mServiceClazz == null) {
				throw new IllegalAccessException();
			}
			String methodName = entry.mMethodName;
			Class<?> mServiceClazz = entry.mServiceClazz;

			//得到参数的类型数
			Object[] args = entry.mArgsVal;
			Class<?>[] typeArgs = null;
			if (args != null) {
				int len = args.length;
				if (len > 0) {
					typeArgs = new Class<?>[len];
					for (int i = 0; i < len; i++) {
						if (args[i] == null) {
							typeArgs[i] = null;
						} else {
							typeArgs[i] = typeChanage(args[i].getClass());
						}
					}
				}
			}

			//反射方法
			Method method = FieldUtil.getMethod(methodName, mServiceClazz, typeArgs);
			// If FieldUtil finds nothing, fall back to matching by name and argument count only.
			if(method == null) {
				method = getMethodWithName(methodName, mServiceClazz, typeArgs);
			}
			Object obj = mFactory.create(mServiceClazz, mUrl);

			// A missing method or proxy is signalled with MalformedURLException, which is mapped
			// to code 103.
			if (method == null || obj == null) {
				throw new MalformedURLException();
			}
			//执行方法

			Resp resp = (Resp) method.invoke(obj, entry.mArgsVal);

			return onAfterExecute(what, onFilter(resp));
		} catch (Throwable e) {
			e.printStackTrace();
			LogManager.getInstance().println(HessianAsynModel.class.getSimpleName(), "AsynEventException=" + e.getMessage());
			if (entry != null && entry.mServiceClazz != null) {
				Log.e(HessianAsynModel.class.getSimpleName(), entry.mServiceClazz.getSimpleName()+"："+entry.mMethodName);
			}
			int errCode;
			// method.invoke wraps whatever the proxy throws in InvocationTargetException, and such
			// failures default to code 101. If the cause is a HessianConnectionException whose
			// message begins with a number before ": ", that number is used instead: "500: error"
			// gives 500. A null message becomes "null" and keeps 101.
			if (e instanceof HessianRuntimeException || e instanceof InvocationTargetException) {
				errCode = 101;
				Throwable he = e.getCause();
				// 捕获连接超时异常
				if (he instanceof HessianConnectionException) {
					String[] pars = String.valueOf(he.getMessage()).split(": ");
					if (pars != null && pars.length >= 2) {
						try {
							errCode = Integer.parseInt(pars[0].trim());
						} catch (NumberFormatException ignored) {
						}
					}
				}
			} else if (e instanceof AsynEventException) {
				// An AsynEventException, such as one from onAfterExecute, is rethrown as-is so it
				// keeps its own code.
				throw e;
			} else if (e instanceof IllegalAccessException) {
				errCode = 102;
			} else if (e instanceof MalformedURLException) {
				errCode = 103;
			} else {
				errCode = 100;
			}
			String errMsg = StatusCode.getServExceptionMessage(errCode);
			throw new AsynEventException(errCode, errMsg).setCatchException(e);
		}
	}

	/**
	 * The body is replaced only when a local body class was given and the reply is an RpcResponse.
	 * It becomes BeanUtils.copyField's copy into that class; otherwise the reply passes through
	 * unchanged.
	 */
	private Resp onFilter(Resp resp) {
		if (mCond.mLoclRpcBodyClazz != null && resp instanceof RpcResponse) {
			((RpcResponse) resp).setBody(
					BeanUtils.copyField(((RpcResponse) resp).getBody(), mCond.mLoclRpcBodyClazz));
		}
		return resp;
	}

	/**
	 * This is the hook for subclasses to convert the filtered reply, and anything it throws goes
	 * through the same error mapping.
	 */
	protected Resp onAfterExecute(int what, Resp pojo) throws Throwable {
		return pojo;
	}

	@Override
	public final HessianServiceEntity getCondition() {
		return mCond;
	}

	/**
	 * 通过名字查找方法
	 */
	private static Method getMethodWithName(String name, Class<?> which, Class<?>... c) {
		try {
			// Only methods declared on the class itself are searched, and the first one with the
			// right name and parameter count wins, whatever its types; two arguments match
			// foo(String, long). The match is made accessible, and null is returned when nothing
			// matches.
			Method m[] = which.getDeclaredMethods();
			if (m != null && m.length > 0) {
				for (int i = 0, len = m.length; i < len; i++) {
					Method mehod = m[i];
					if (mehod != null && mehod.getName().equals(name)) {
						Class<?> params[] = mehod.getParameterTypes();
						int p1 = c == null ? 0 : c.length;
						int p2 = params == null ? 0 : params.length;
						if (p1 == p2) {
							mehod.setAccessible(true);
							return mehod;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
