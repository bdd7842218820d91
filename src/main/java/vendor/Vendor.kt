package vendor

/** Phone makers whose battery and auto-start settings pages the app knows. */
enum class Vendor { HUAWEI, XIAOMI, OPPO, VIVO, SAMSUNG, OTHERS }
