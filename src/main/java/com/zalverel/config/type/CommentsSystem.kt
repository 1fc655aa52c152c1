/*
 * Comment systems selectable in config; DISABLED is the fallback.
 */
package com.zalverel.config.type

enum class CommentsSystem { WORDPRESS, FACEBOOK, DISQUS, DISABLED }
