package com.up.ads.analysis.database.order;

public enum DbOrderType {
    ALYDBOrderTypeInsertData,
    ALYDBOrderTypeQueryData,
    ALYDBOrderTypeExeVoidCall,
    ALYDBOrderTypeUpdateData,
    /**
     * ResetSendState and DeleteData each end an upload, and AnalysisManager.onResult tells them
     * apart by type.
     */
    ALYDBOrderTypeResetSendState,
    ALYDBOrderTypeDeleteData
}
