package cn.garlavik.go.recorder

import app.recorder.ui.BaseActivity

/**
 * The base of the three main screens (record only, play with AI, play on another app). It is a
 * coroutine scope through BaseActivity, which the model preload runs in.
 */
abstract class MainActivity : BaseActivity()
