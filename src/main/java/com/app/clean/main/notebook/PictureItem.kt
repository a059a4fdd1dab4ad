package com.app.clean.main.notebook

// 笔记本封面图片（mipmap 资源 id）
class PictureItem(val id: Int)
