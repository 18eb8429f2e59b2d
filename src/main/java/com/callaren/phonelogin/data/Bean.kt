package com.callaren.phonelogin.data

/** Marks the phone login's pages. */
interface Bean
