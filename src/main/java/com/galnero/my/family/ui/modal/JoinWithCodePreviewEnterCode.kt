package com.galnero.my.family.ui.modal

import com.galnero.my.family.domain.model.SimpleUser

// No-op join callback used by the preview.
internal object JoinWithCodePreviewEnterCode : (String, SimpleUser) -> Unit {
    /**
     * Ignores both the code and the user, so previews never join anything.
     */
    override fun invoke(code: String, user: SimpleUser) {}
}
