package com.garvetor.dmarketwallet.di

/**
 * Names for the @Named qualifiers of ApiModule. Each value is the qualifier text, so two bindings of
 * one type are told apart by these names.
 */
object TypeAnnotations {

    /* Common */
    const val REST_API = "rest_api"
    const val REST_API_WITH_CLIENT = "rest_api_with_client"
    const val CALL_ADAPTER_FACTORY = "call_adapter_factory"
    const val CONVERTER_FACTORY = "converter_factory"

    /* Retrofit instances */
    const val BLOCKCHAIN_EXPLORER_API = "blockchain_explorer_api"
    const val BITCOIN_BLOCK_API = "bitcoin_block_api"
    const val BITCOIN_TRANSACTION_API = "bitcoin_transaction_api"
    const val ETHEREUM_TRANSACTION_API = "ethereum_transaction_api"
    const val CRYPTO_EXCHANGE_API = "crypto_exchange_api"
    const val ETHER_APIS_RATE_LIMITER = "ether_apis_rate_limiter"

    /* Base URLs and other strings */
    const val EXPLORER_API_BASE_URL = "explorer_api_base_url"
    const val BLOCKCHAIN_INFO_API_BASE_URL = "blockchain_info_api_base_url"
    const val BIT_PAY_API_BASE_URL = "bit_pay_api_base_url"
    const val BIT_GO_API_BASE_URL = "bit_go_api_base_url"
    const val SMART_BIT_API_BASE_URL = "smart_bit_api_base_url"
    const val TRUST_WALLET_API_BASE_URL = "trust_wallet_api_base_url"
    const val ETHERSCAN_API_BASE_URL = "etherscan_api_base_url"
    const val ETHERCHAIN_API_BASE_URL = "etherchain_api_base_url"
    const val MY_ETHER_API_BASE_URL = "my_ether_api_base_url"
    const val MY_ETHER_API_NETWORK = "my_ether_api_network"
    const val INFURA_API_BASE_URL = "infura_api_base_url"
    const val COIN_CAP_API_BASE_URL = "coin_cap_api_base_url"
}
