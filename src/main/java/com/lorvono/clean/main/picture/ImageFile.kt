package com.lorvono.clean.main.picture

import android.graphics.BitmapFactory
import android.widget.ImageView

// 按 1/sampleSize 边长解码图片文件并显示（缩略图）
fun ImageView.showImageFile(path: String, sampleSize: Int = 4) =
    setImageBitmap(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize }))
