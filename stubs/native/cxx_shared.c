/* Stand-in for libc++_shared.so (the NDK's shared C++ runtime that ukingjnic loads first): the C stand-in proxy needs nothing from it. */
