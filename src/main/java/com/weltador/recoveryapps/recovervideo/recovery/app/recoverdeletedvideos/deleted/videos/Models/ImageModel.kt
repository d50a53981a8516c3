/*
 * Pairs a file path with a mutable checked flag; its string form is the path alone.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Models

class ImageModel(var path: String, var isCheck: Boolean) {

    override fun toString(): String {
        return path
    }
}
