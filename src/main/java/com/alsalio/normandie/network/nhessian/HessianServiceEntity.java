/*
 * Describes one remote call for HessianAsynModel: the method name, the service class, the argument
 * values and an optional class into which an RpcResponse body is copied.
 */
package com.alsalio.normandie.network.nhessian;

public class HessianServiceEntity {
	public String mMethodName;

	public Class<?> mServiceClazz;

	public Object[] mArgsVal;

	public Class<?> mLoclRpcBodyClazz;

	public HessianServiceEntity(String name, Class<?> clazz, Object... val) {
		this(name, clazz, val, null);
	}

	public HessianServiceEntity(String name,
								Class<?> clazz,
								Object[] val,
								Class<?> loclRpcBodyClazz) {
		super();
		mMethodName = name;
		mServiceClazz = clazz;
		mArgsVal = val;
		mLoclRpcBodyClazz = loclRpcBodyClazz;
	}
}
