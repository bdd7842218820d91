package cn.garlavik.lib.go.engine;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 引擎配置
 */
@Keep
public interface IEngineConfig extends Serializable {

}
